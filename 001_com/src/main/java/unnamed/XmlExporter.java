/*
 * Builds XML text by appending to a StringBuffer. start writes the declaration and the opening
 * root element; line and attr add elements and attributes. Both pass their text through escape.
 * workoutXml writes the workout's summary as attributes, then groups its track points into Part
 * elements.
 */
package unnamed;

/** Builds the XML bodies sent to the server: the registration and one workout. */
public final class XmlExporter
{
    /** The XML declaration and the opening WeldeNor element, followed by the given element. */
    private static StringBuffer start(String element)
    {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<WeldeNor version=\"1.0\" platform=\"J2ME\" device=\"");
        // String.valueOf turns a missing platform property into the text "null", so escape never
        // gets a null here.
        return escape(xml, String.valueOf(System.getProperty("microedition.platform"))).append("\">\r\n").append(element);
    }

    public static String userInfoXml(UserProfile user)
    {
        StringBuffer xml = start("<UserInfo>\r\n");
        // Nickname, email and password must not be null, as escape calls length() on its text.
        line(xml, "Nickname", user.nickname);
        line(xml, "Weight", String.valueOf(user.weight));
        line(xml, "Height", String.valueOf(user.height));
        line(xml, "Email", user.email);
        line(xml, "Password", user.password);
        return xml.append("</UserInfo>\r\n</WeldeNor>\r\n").toString();
    }

    /** Distance in m, time in s, avgSpeed in km/h; one Part per run of points with the same sequence. */
    public static String workoutXml(Workout workout)
    {
        StringBuffer xml = start("<Workout");
        attr(xml, "userId", workout.userId);
        attr(xml, "workType", String.valueOf(workout.workType));
        attr(xml, "date", String.valueOf(workout.startTime));
        attr(xml, "distance", String.valueOf(workout.distance));
        attr(xml, "time", String.valueOf(workout.duration));
        // Metres per second times 3.6 gives km/h: 1000 m in 300 s gives 12.0. A zero duration
        // gives 0.0 instead of dividing by zero.
        attr(xml, "avgSpeed", String.valueOf(workout.duration == 0 ? 0.0D : workout.distance / workout.duration * 3.6D));
        attr(xml, "calories", String.valueOf(workout.calories));
        xml.append(">\r\n");
        int n = workout.parts.size();
        for (int i = 0; i < n; i++)
        {
            GeoPoint gp = workout.getPart(i);
            // A Part opens at the first point and whenever the sequence differs from the previous
            // point's. Sequences 0,0,1,2 give Parts 0, 1 and 2. Sequences 0,1,0 give two Parts
            // with id 0.
            if (i == 0 || gp.sequence != workout.getPart(i - 1).sequence)
            {
                // The previous Part is closed before the next one opens, so Parts never nest.
                if (i > 0)
                    xml.append("</Part>\r\n");
                xml.append("<Part");
                attr(xml, "id", String.valueOf(gp.sequence));
                // The tracker advances the sequence on every pause and resume: odd ones are pauses.
                attr(xml, "isPause", gp.sequence % 2 == 0 ? "0" : "1");
                xml.append(">\r\n");
            }
            xml.append("<Coord");
            attr(xml, "lat", String.valueOf(gp.latitude));
            attr(xml, "lng", String.valueOf(gp.longitude));
            attr(xml, "alt", String.valueOf(gp.altitude));
            attr(xml, "ts", String.valueOf(gp.timestamp));
            attr(xml, "isCP", gp.visited ? "1" : "0");
            xml.append("/>\r\n");
        }
        // With no points no Part was opened, so none is closed.
        if (n > 0)
            xml.append("</Part>\r\n");
        return xml.append("</Workout>\r\n</WeldeNor>\r\n").toString();
    }

    private static void line(StringBuffer xml, String tag, String text)
    {
        xml.append('<').append(tag).append('>');
        escape(xml, text).append("</").append(tag).append(">\r\n");
    }

    private static void attr(StringBuffer xml, String name, String value)
    {
        xml.append(' ').append(name).append("=\"");
        // A quote in a value becomes &quot; and cannot end the attribute early.
        escape(xml, value).append('"');
    }

    private static StringBuffer escape(StringBuffer xml, String text)
    {
        // Only the five XML special characters are replaced, so "a&b" becomes "a&amp;b". Every
        // other character, control characters included, is copied unchanged.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': xml.append("&amp;"); break;
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '"': xml.append("&quot;"); break;
                case '\'': xml.append("&apos;"); break;
                default: xml.append(c);
            }
        }
        return xml;
    }
}
