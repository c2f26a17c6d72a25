package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Each instance wraps one HttpConnection opened in the constructor and makes one post with it. The
 * cookie it was given, or the one the reply set, stays in the cookie field.
 */
public final class HttpClient
{

    public HttpClient(String url, String cookie)
    {
        connection = null;
        inputStream = null;
        outputStream = null;
        this.cookie = cookie;
        // On BlackBerry the first attempt goes over Wi-Fi. If opening fails, the error is printed
        // and connection stays null.
        if(Settings.isBlackberry)
        {
            try
            {
                connection = (HttpConnection)Connector.open((new StringBuffer()).append(url).append(";interface=wifi").toString());
                retryCount = 0;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        } else
        {
            try
            {
                connection = (HttpConnection)Connector.open(url);
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
        }
        this.url = url;
    }

    public final JSONObject postBinary(byte body[])
    {
        try
        {
            // On BlackBerry, retry over other transports before giving up.
            while(true)
            {
                // Headers and body are set again on every pass because each retry opens a new
                // connection.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
                connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                outputStream = connection.openOutputStream();
                outputStream.write(body);
                outputStream.close();
                int responseCode = connection.getResponseCode();
                if(responseCode == HttpConnection.HTTP_OK)
                    break;
                if(!Settings.isBlackberry)
                    throw new IOException((new StringBuffer()).append("HTTP response code was: ").append(responseCode).toString());
                // Retry order is Wi-Fi from the constructor, then ";deviceside=true", then the
                // bare URL; the next failure throws.
                connection.close();
                retryCount++;
                if(retryCount == 1)
                {
                    connection = (HttpConnection)Connector.open((new StringBuffer()).append(url).append(";deviceside=true").toString());
                    continue;
                }
                if(retryCount == 2)
                {
                    connection = (HttpConnection)Connector.open(url);
                    continue;
                }
                if(retryCount > 2)
                    throw new IOException("Could not connect to the internet");
            }
            inputStream = connection.openInputStream();
            // Keeps only the part before the first ";", e.g. "id=5; Path=/" gives "id=5". Without
            // the header the cookie stays as it was.
            if(connection.getHeaderField("Set-Cookie") != null)
                cookie = FormatUtil.split(connection.getHeaderField("Set-Cookie"), ";")[0];
            // The body is read to its end, whether or not the response gives its length.
            return FormatUtil.parseDocument(new String(readBody()));
        }
        catch(Throwable throwable)
        {
            // Checked exceptions such as IOException reach the caller unchanged, even though the
            // method declares none.
            throw rethrow(throwable);
        }
        finally
        {
            close();
        }
    }

    public final JSONObject postXml(byte body[])
    {
        try
        {
            // On BlackBerry, retry over other transports before giving up.
            while(true)
            {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
                connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                // Sends the cookie given to the constructor.
                connection.setRequestProperty("Cookie",  cookie);
                outputStream = connection.openOutputStream();
                outputStream.write(body);
                outputStream.close();
                int responseCode = connection.getResponseCode();
                if(responseCode == HttpConnection.HTTP_OK)
                    break;
                if(!Settings.isBlackberry)
                    throw new IOException((new StringBuffer()).append("HTTP response code: ").append(responseCode).toString());
                connection.close();
                retryCount++;
                if(retryCount == 1)
                {
                    connection = (HttpConnection)Connector.open((new StringBuffer()).append(url).append(";deviceside=true").toString());
                    continue;
                }
                if(retryCount == 2)
                {
                    connection = (HttpConnection)Connector.open(url);
                    continue;
                }
                if(retryCount > 2)
                    throw new IOException("Could not connect to the internet");
            }
            inputStream = connection.openInputStream();
            JSONObject response = new JSONObject(new String(readBody()));
            // A non-zero errorCode yields null instead of a response, so callers must check for
            // null.
            if(response.getInt("errorCode") == 0)
                return response;
            return null;
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
        finally
        {
            close();
        }
    }

    private byte[] readBody() throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for(int c = inputStream.read(); c != -1; c = inputStream.read())
            body.write(c);
        return body.toByteArray();
    }

    // The connection serves one request; it and its input stream are closed after it.
    private void close()
    {
        try
        {
            if(inputStream != null)
                inputStream.close();
            if(connection != null)
                connection.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // T is inferred at the call site and the cast is erased, so the original throwable
        // propagates as it is. The RuntimeException return type lets callers write "throw
        // rethrow(t)" so the compiler sees the branch end.
        throw (T)throwable;
    }

    public static String uploadUrl;
    public static String registerUrl;
    private HttpConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    public String cookie;
    private String url;
    private int retryCount;
}
