/*
 * Turns a log call into a tag, a caller-position header and the message text, then hands the
 * result to android.util.Log according to a level number. printLog reads the current thread's
 * stack, lets LogParts.invoke fill the tag, header and text from one fixed frame, and then
 * switches on the level; level 7 first pretty-prints JSON objects or arrays. The public log
 * methods only choose a level and an optional tag, and the static enabled flag gates all of them.
 */
package hk.talvebex.hxsc.cache.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtils implements LineSeparator
{
    /**
     * Shared by every caller; once disable clears it, nothing in this class sets it back, and
     * printLog then returns without reading the stack.
     */
    private static boolean enabled = true;

    public static void disable()
    {
        enabled = false;
    }

    private static void printLog(int logLevel, String userTag, Object msgBody)
    {
        final String customTagPrefix = "ExampleCo--";

        // For userTag "Cart" the tag is "ExampleCo--Cart"; string concatenation turns a null
        // userTag into "ExampleCo--null", so the tag passed on is never null.
        String tag = customTagPrefix + userTag;

        if (enabled)
        {
            final StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            // Fixed stack depth tied to the exact call chain from the caller through a public log
            // method into printLog; adding or removing a wrapper frame shifts which frame is
            // reported.
            final int index = 5;

            // invoke must run before the getters, which return null until it has filled the
            // fields.
            LogParts parts = new LogParts(elements, index, tag, msgBody).invoke();

            tag = parts.getTag();

            final String vHeader = parts.getvHeader();

            String msg = parts.getvMsg();

            // levels 1 to 6 are plain messages, only 6 is written out; 7 is JSON
            switch (logLevel)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                {
                    // The header comes before the text, e.g. "[ (Main.java:42)#OnCreate ] hello".
                    final String msgWithStackTrace = vHeader + msg;

                    switch (logLevel)
                    {
                        case 6:
                            Log.wtf(tag, msgWithStackTrace);
                            break;
                        default:
                            break;
                    }

                    break;
                }
                case 7:
                    try
                    {
                        // Only text whose first character is a brace or bracket is parsed, so
                        // leading whitespace skips formatting; toString(4) indents each nested
                        // level by four spaces.
                        if (msg.startsWith("{"))
                        {
                            msg = new JSONObject(msg).toString(4);
                        }
                        else if (msg.startsWith("["))
                        {
                            msg = new JSONArray(msg).toString(4);
                        }
                    }
                    catch (JSONException e)
                    {
                        // don't worry
                    }

                    final String content = vHeader + DefaultLogger.lineSeparator + msg;
                    content.split(DefaultLogger.lineSeparator);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the caller position header, the tag and the message text of one log call.
     */
    private static class LogParts
    {
        private StackTraceElement[] elements;
        private int index;
        private Object msgBody;
        private String vHeader;
        private String vMsg;
        private String tag;

        public LogParts(StackTraceElement[] elements, int index, String tag, Object msgBody)
        {
            this.elements = elements;

            this.index = index;

            this.tag = tag;

            this.msgBody = msgBody;
        }

        public String getTag()
        {
            return tag;
        }

        public String getvMsg()
        {
            return vMsg;
        }

        public String getvHeader()
        {
            return vHeader;
        }

        public LogParts invoke()
        {
            final StackTraceElement element = elements[index];

            final String fileName = element.getFileName();

            final String methodName = element.getMethodName();

            final int lineNumber = element.getLineNumber();

            // Capitalizes only the first letter: "onCreate" becomes "OnCreate".
            final String upperMethodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

            final StringBuilder builder = new StringBuilder();

            builder.append("[ (")
                    .append(fileName)
                    .append(":")
                    .append(lineNumber)
                    .append(")#")
                    .append(upperMethodName)
                    .append(" ] ");


            // A null tag falls back to the caller's file name.
            tag = (tag == null ? fileName : tag);

            // A null body still logs, as this fixed placeholder text, so callers may pass null.
            vMsg = (msgBody == null ? "Log with null object" : msgBody.toString());

            vHeader = builder.toString();
            return this;
        }
    }

    public static void logVerbose(Object msg)
    {
        printLog(Log.VERBOSE, null, msg);
    }

    /**
     * 7 equals Log.ASSERT in number, but printLog treats it as the JSON path rather than as a
     * priority.
     */
    public static void logJson(String json)
    {
        printLog(7, null, json);
    }

    public static void logVerboseTagged(String tag, Object msg)
    {
        printLog(Log.VERBOSE, tag, msg);
    }

    public static void logJsonTagged(String tag, String json)
    {
        printLog(7, tag, json);
    }

    public static void logDebug(Object msg)
    {
        printLog(Log.DEBUG, null, msg);
    }

    public static void logWarnTagged(String tag, Object msg)
    {
        printLog(Log.WARN, tag, msg);
    }

    public static void logWarn(Object msg)
    {
        printLog(Log.WARN, null, msg);
    }
}
