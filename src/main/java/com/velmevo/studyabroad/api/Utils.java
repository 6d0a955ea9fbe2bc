package com.velmevo.studyabroad.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class Utils {

    /**
     * Reads with the platform default charset. Every line, the last included, ends in '\n', so
     * "\r\n" comes out as "\n". The stream is not closed here.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        InputStreamReader reader = new InputStreamReader(inputStream);
        StringBuilder sb = new StringBuilder();
        BufferedReader bfr = new BufferedReader(reader);
        String line = bfr.readLine();
        while (line != null) {
            sb.append(line);
            sb.append('\n');
            line = bfr.readLine();
        }
        return sb.toString();
    }

    public static String escapeJavaScript(String text) {
        if (text != null) {

            // The backslash pair must stay first; otherwise backslashes added by later pairs would
            // be doubled again. Example: a"b becomes a\"b.
            String[][] search = { { "\\", "\\\\" }, { "\"", "\\\"" }, { "'", "\\'" }, { "\r", "\\r" },
                    { "\n", "\\n" }, { "\u2028", "\\u2028" }, { "\u2029", "\\u2029" } };

            for (String[] val : search) {
                text = text.replace(val[0], val[1]);
            }
        }

        return text;
    }

    public static String escapeQuotes(String text) {
        if (text != null) {
            // Only quotes are escaped; existing backslashes are left unchanged.
            text = text.replace("'", "\\'");
            text = text.replace("\"", "\\\"");
        }
        return text;
    }

    /**
     * This method splits the received String on the delimiter
     * and returns a set of unique tokens
     * @param input String to be processed
     * @param delimiter Delimiter to be used to split the String
     * @return Set of unique tokens
     */
    public static Set<String> splitToSet(String input, String delimiter) {
        Set<String> response = new HashSet<>();
        // Each character of delimiter acts as a separator, and empty tokens never appear.
        // Duplicates collapse into one entry.
        StringTokenizer tokenizer = new StringTokenizer(input, delimiter);
        while (tokenizer.hasMoreTokens()) {
            response.add(tokenizer.nextToken());
        }
        return response;
    }

    public static Set<String> splitByPattern(String input, String delimiter, List<String> keys) {
        String patternsString = "";
        for (String key : keys) {
            if (patternsString.length() != 0) patternsString += "|";
            patternsString += key;
        }

        // delimiter and keys are used as regex text. The split happens only where the delimiter is
        // followed by key=. For example, ";" with keys a and b turns "a=1;b=2;c=3" into "a=1" and
        // "b=2;c=3".
        String finalRegex = delimiter+"(?=("+patternsString+")=)";

        String[] splits = input.split(finalRegex);
        return new HashSet<>(Arrays.asList(splits));
    }

    public static Map<String,String> parseKeyValues(Set<String> keyValues) {
        Map<String,String> map = new HashMap<>();
        for (String value: keyValues) {
            // Splits at the first '=', so values may contain '='. Entries with no '=' are dropped,
            // and for a repeated key the one seen last in the set's iteration wins.
            int index = value.indexOf("=");
            if (index != -1) map.put(value.substring(0, index),value.substring(index + 1));
        }
        return map;
    }

    /**
     * This method compares two sets to find the unique elements in each
     * @param set1 First set
     * @param set2 Second set
     * @param <E> The type of elements
     * @return Map of the unique elements and whether they are included in set2
     */
    public static <E> Map<E,Boolean> diffSets(Set<E> set1, Set<E> set2) {
        // Elements present in both sets appear in neither list and are left out of the map.
        Map<E,Boolean> diffSets = new HashMap<>();
        // Work on copies so the original sets are not changed
        Set<E> added = new HashSet<>(set2);
        added.removeAll(set1);
        Set<E> removed = new HashSet<>(set1);
        removed.removeAll(set2);

        // Add the added elements to the map: true means added
        for(E element: added) {
            diffSets.put(element,true);
        }
        // Add the removed elements to the map: false means removed
        for(E element: removed) {
            diffSets.put(element,false);
        }
        return diffSets;
    }
    public static String getClipboardUrl(Context context) {
        if (context == null) return null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = (clipboard != null) ? clipboard.getPrimaryClip() : null;
        if (clip != null && clip.getItemCount() > 0) {
            // A null clip text becomes "null", which fails the URL match, so null is returned.
            String text = String.valueOf(clip.getItemAt(0).getText());
            // The whole text must match a web URL; a URL with surrounding words gives null.
            return !Patterns.WEB_URL.matcher(text).matches() ? null : text;
        }
        return null;
    }

    public static OkHttpClient.Builder createClientBuilder() {
        try {
            // 使用系统默认的TrustManager
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // 生成SSL socket factory
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 创建OkHTTP客户端，设置自定义的ssl socket factory
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The first trust manager is expected to be an X509TrustManager. Otherwise the
            // ClassCastException is caught and rethrown wrapped below.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder;
        } catch (Exception e) {
            // Any setup failure surfaces as an unchecked RuntimeException with the original
            // exception as its cause.
            throw new RuntimeException(e);
        }
    }
}
