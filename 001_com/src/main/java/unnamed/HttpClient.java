package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Each instance wraps one HttpConnection opened in the constructor. The cookie carries the session
 * between posts made on the same instance.
 */
public final class HttpClient
{

    public HttpClient(String s, String s1)
    {
        connection = null;
        inputStream = null;
        outputStream = null;
        cookie = s1;
        // On BlackBerry the first attempt goes over Wi-Fi. If opening fails, the error is printed
        // and connection stays null.
        if(Settings.isBlackberry)
        {
            try
            {
                connection = (HttpConnection)Connector.open((new StringBuffer()).append(s).append(";interface=wifi").toString());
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
                connection = (HttpConnection)Connector.open(s);
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
        }
        url = s;
    }

    public final ServerResponse postBinary(byte abyte0[])
    {
        try
        {
            // On BlackBerry, retry over other transports before giving up.
            while(true)
            {
                // Headers and body are set again on every pass because each retry opens a new
                // connection.
                int i = abyte0.length;
                connection.setRequestMethod("POST");
                connection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
                connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setRequestProperty("Content-Length", String.valueOf(i));
                outputStream = connection.openOutputStream();
                outputStream.write(abyte0);
                outputStream.close();
                int l = connection.getResponseCode();
                if(l == 200)
                    break;
                if(!Settings.isBlackberry)
                    throw new IOException((new StringBuffer()).append("HTTP response code was: ").append(l).toString());
                // Retry order is Wi-Fi from the constructor, then ";deviceside=true", then the
                // bare URL; the next failure throws. retryCount belongs to the instance and is not
                // reset here, so failures in earlier calls leave fewer retries.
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
            cookie = connection.getHeaderField("Set-Cookie");
            // Keeps only the part before the first ";", e.g. "id=5; Path=/" gives "id=5".
            cookie = FormatUtil.split(cookie, ";")[0];
            // The buffer is sized from the response length and filled by a single read call.
            byte abyte2[] = new byte[(int)connection.getLength()];
            inputStream.read(abyte2);
            return FormatUtil.parseDocument(new String(abyte2));
        }
        catch(Throwable throwable)
        {
            // Checked exceptions such as IOException reach the caller unchanged, even though the
            // method declares none.
            throw rethrow(throwable);
        }
    }

    public final ServerResponse postXml(byte abyte0[])
    {
        try
        {
            // On BlackBerry, retry over other transports before giving up.
            while(true)
            {
                int i = abyte0.length;
                connection.setRequestMethod("POST");
                connection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
                connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setRequestProperty("Content-Type", (new StringBuffer()).append("text/xml; charset=\"utf-8\"").toString());
                connection.setRequestProperty("Content-Length", String.valueOf(i));
                // Sends the cookie given to the constructor or captured by an earlier postBinary.
                connection.setRequestProperty("Cookie",  cookie);
                outputStream = connection.openOutputStream();
                outputStream.write(abyte0);
                outputStream.close();
                int l = connection.getResponseCode();
                if(l == 200)
                    break;
                if(!Settings.isBlackberry)
                    throw new IOException((new StringBuffer()).append("HTTP response code: ").append(l).toString());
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
            byte abyte2[] = new byte[(int)connection.getLength()];
            inputStream.read(abyte2);
            ServerResponse serverresponse = new ServerResponse(new String(abyte2));
            // A non-zero errorCode yields null instead of a response, so callers must check for
            // null.
            if(serverresponse.getInt("errorCode") == 0)
                return serverresponse;
            return null;
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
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

    public static String baseUrl;
    public static String lastResponse;
    private HttpConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    public String cookie;
    private String url;
    private int retryCount;
}
