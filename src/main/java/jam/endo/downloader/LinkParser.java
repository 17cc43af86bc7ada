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
            Elements ms = doc.select("audio");
            String urlS = "";
            for (String m : ms.eachAttr("src")) {
                try {
                    urlS = "Option ";
                    urlS = m.substring(m.lastIndexOf("/") + 1);
                    urlS = urlS.replace("_", " ");
                    urlS = urlS.replace("/", " ");
                    urlS = urlS.trim();

                    String[] repList = getConfig("repList").split(",");

                    for (String rep : repList)
                    {
                        urlS = urlS.replace(rep, "");
                    }

                } catch(Exception e)
                {
                }
                    links.put(urlS, m);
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
                JSONObject o = obj.optJSONObject("compactVideoRenderer");

                if (o != null) {
                    String vid = o.getString("videoId");
                    String title = o.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");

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

        List<String> getLinks = links.eachAttr("href");
        return getLinks;
    }
}
