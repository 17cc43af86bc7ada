package jam.endo.downloader;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LinkParser {

    private String getConfig(String what)
    {
        String toReturn="";
        try{

            JSONObject jObject = new JSONObject(ConfigLoader.configJson);
            toReturn=jObject.getString(what);
        }
        catch(JSONException e){
            Log.e("JSONException", "Error: " + e.toString());
        }
        return toReturn;
    }

    public HashMap<String, String> parseAudioLinks(String html) {
        HashMap<String, String> links = new HashMap<String, String>();
        try {
            Document doc = Jsoup.parse(html);
            Elements audios = doc.select("audio");
            String title = "";
            for (String src : audios.eachAttr("src")) {
                try {
                    title = "Option ";
                    title = src.substring(src.lastIndexOf("/") + 1);
                    title = title.replace("_", " ");
                    title = title.replace("/", " ");
                    title = title.trim();

                    String[] repList = getConfig("repList").split(",");

                    for (String rep : repList)
                    {
                        title = title.replace(rep, "");
                    }

                } catch(Exception e)
                {
                }
                    links.put(title, src);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return links;
    }

    public HashMap<String, String> parseVideoLinks(String html) {

        HashMap<String, String> links = new HashMap<String, String>();
        Document doc = Jsoup.parse(html);

         String fullVidsStr = doc.selectFirst("div#initial-data").data();

        try {
            JSONObject fullJson = new JSONObject(fullVidsStr);

            JSONArray videoAr = fullJson.getJSONObject("contents").getJSONObject("sectionListRenderer")
                    .getJSONArray("contents").getJSONObject(1).getJSONObject("itemSectionRenderer").getJSONArray("contents");


            for (int i = 0; i < videoAr.length(); i++ ) {
                JSONObject obj = videoAr.getJSONObject(i);
                JSONObject video = obj.optJSONObject("compactVideoRenderer");

                if (video != null) {
                    String vid = video.getString("videoId");
                    String title = video.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");

                    links.put(title, getConfig("baseT") + vid);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }




        return links;
    }

    public List<String> findLinks (String html) {

        Document doc = Jsoup.parse(html);
        String checkW = getConfig("baseT");
        Elements links = doc.select("[href*="+ checkW +"]");

        List<String> hrefs = links.eachAttr("href");
        return hrefs;
    }
}
