// Stand-in for the channel reader library: reads the channel from a META-INF/channel_<name> entry of the installed APK.
package com.channel.reader.core;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    private static final String PREFIX = "META-INF/channel_";
    private static volatile String sChannel;

    /** The APK's channel, or defaultChannel when the APK names none or cannot be read. */
    public static String getChannel(Context context, String defaultChannel) {
        if (sChannel == null) {
            sChannel = read(context.getApplicationInfo().sourceDir);
        }
        return sChannel.isEmpty() ? defaultChannel : sChannel;
    }

    private static String read(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // no readable APK: no channel
        }
        return "";
    }
}
