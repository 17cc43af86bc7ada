package jam.endo.downloader;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultListBuilder {
    String html = "";
    List<String> names = new ArrayList<String>(), tracks;
    HashMap<String, List<String>> childItems = new HashMap<String, List<String>>();
    HashMap<String, String> trackUrls = new HashMap<String, String>();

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

    public ExpandableListAdapter buildAdapter(Context context, ExpandableListView list) {
        while (SearchTask.pageHtml == null)
            html = "wait";
        html = SearchTask.pageHtml;
        LinkParser parser = new LinkParser();
        if (getConfig("queryDigitPre").contains("gle.it")) {

            tracks = parser.findLinks(html);

            int ix = 0;

            for(String track : tracks)
            {
                String title = "";
                ix++;
                title = track.substring(track.lastIndexOf("/") + 1);
                title = Html.fromHtml(title).toString();
                title = title.replace("/", " ");
                String[] repList = getConfig("repList").split(",");

                for (String rep : repList)
                {
                    title = title.replace(rep, "");
                }

                title = "Track "+ix+" "+title+" [Royalty-free]";
                trackUrls.put(title, track);
                names.add(title);

                if ("dm3".equals(getConfig("dataChild")))
                {
                    childItems.put(title, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ")));
                }
                else
                {
                    childItems.put(title, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ",
                            "    "+getConfig("prodho")+"  ")));
                }

            }
        } else if (getConfig("queryDigitPre").contains("ube.c")) {

            HashMap<String, String> videos = parser.parseVideoLinks(html);

            for (Map.Entry<String, String> entry : videos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String title = key;
                title = title.replace("/", " ");

                String[] repList = getConfig("repList").split(",");

                for (String rep : repList)
                {
                    title = title.replace(rep, "");
                }

                trackUrls.put(title, value);

                names.add(title);

                if ("dm3".equals(getConfig("dataChild")))
                {
                    childItems.put(title, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ")));
                }
                else
                {
                    childItems.put(title, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ",
                            "    "+getConfig("prodho")+"  ")));
                }

            }

        } else {
            trackUrls = parser.parseAudioLinks(html);

            for ( Map.Entry<String, String> entry : trackUrls.entrySet() ) {
                String key = entry.getKey();

                names.add(key);
                if ("dm3".equals(getConfig("dataChild")))
                {
                    childItems.put(key, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ")));
                }
                else
                {
                    childItems.put(key, new ArrayList<String>(Arrays.asList("    "+getConfig("dm3")+"  ",
                            "    "+getConfig("prodho")+"  ")));
                }

            }

        }
        return new CustomExpandableListAdapter(context, names, childItems);
    }
}
