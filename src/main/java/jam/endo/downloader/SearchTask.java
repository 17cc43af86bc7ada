package jam.endo.downloader;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask extends AsyncTask {
    public static volatile String pageHtml = "";
    public static String searchUrl = "";
    public static String pendingQuery = "";
    private final MainActivity activity;


    public SearchTask(MainActivity activity) {
        this.activity = activity;
    }

    public static String buildSearchUrl(String param) {
        param = Uri.encode(param, " ").replace(" ", "+").trim();

        searchUrl = getConfig("queryDigitPre") + param + getConfig("queryDigitPost");

        return searchUrl;
    }

    private static String getConfig(String what)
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

    public String fetchPage(String url)
    {
        String txt = "";
        try
        {
            URLConnection conn = new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            String encoding = conn.getContentEncoding();
            encoding = encoding == null ? "UTF-8" : encoding;
            txt = org.apache.commons.io.IOUtils.toString(in, encoding);
            in.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return txt;
    }

    protected String loadPage(Void... params) {

        if (!"".equals(searchUrl))
        pageHtml = fetchPage(searchUrl);
        return pageHtml;
    }

    protected void onHtmlLoaded(String html) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPage();
    }

    @Override
    protected void onPostExecute(Object html) {
        onHtmlLoaded((String) html);
    }
}
