package jam.endo.downloader;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class ConfigLoader extends AsyncTask  {
    InputStream stream = null;
    static String configJson = "";
    static Map<String, String> cache = new HashMap<String, String>();

    public String downloadText(String url)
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
    @Override
    protected void onPreExecute() {}

    protected Void loadConfig(String... params) {

        try {
            configJson = downloadText("http://downloader-config.example/lcfreedown/freed.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, "utf-8"), 8);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            stream.close();
            configJson = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleResult(Void param) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadConfig();
    }

    @Override
    protected void onPostExecute(Object param) {
        handleResult((Void) param);
    }
}
