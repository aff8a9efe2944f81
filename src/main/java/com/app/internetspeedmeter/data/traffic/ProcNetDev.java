/*
 * Turns /proc/net/dev into wifi and mobile byte totals. Interface names are read from the file,
 * matched by 'wlan' or 'rmnet', and a colon is appended. Each total adds up per-interface
 * counters. To find a counter, the code re-reads the whole file and takes the numbers that follow
 * that name's last occurrence. The first number is received bytes and the ninth is transmitted
 * bytes, following the file's column order. Any read or parse failure counts as 0 for that
 * interface.
 */
package com.app.internetspeedmeter.data.traffic;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads per-interface byte counters from /proc/net/dev.
public class ProcNetDev {

    /**
     * Reads to the end in 1024-byte chunks, closes the stream and decodes with the default
     * charset; on IOException it logs and returns null, which the parse methods meet as an
     * exception and turn into 0.
     */
    public static String readStream(FileInputStream stream) {
        String rsp;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int sz;
            while ((sz = stream.read(buf)) != -1) {
                bo.write(buf, 0, sz);
            }
            bo.close();
            stream.close();
            rsp = bo.toString();
        } catch (IOException ex) {
            rsp = null;
            Log.i("FileTest", ex.getMessage());
        }
        return rsp;
    }

    /**
     * Returns received bytes for a name such as 'wlan0:'; the line 'wlan0: 1500 10 0 0 0 0 0 0 900
     * 8 ...' gives 1500. An absent name makes lastIndexOf -1, substring throws, and the catch
     * leaves 0.
     */
    public static long parseRxBytes(String nicId) {
        long result = 0;
        try {
            File file = new File("/proc/net/dev");
            FileInputStream stream = new FileInputStream(file);
            String response = readStream(stream);

            String inter = response.substring(response.lastIndexOf(nicId));
            // A number only matches when a space follows it, so the '0' in 'wlan0:' is skipped
            // because a colon follows it, and the first match is the first counter.
            Pattern pattern = Pattern.compile("\\s*\\d+ ");
            Matcher matcher = pattern.matcher(inter);
            if (matcher.find()) {
                result = Long.parseLong(matcher.group().trim());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup as parseRxBytes but skips matches 0 to 7, the eight receive columns, so match 8
     * is transmitted bytes: 900 for the example line. With fewer than nine numbers the result
     * stays 0.
     */
    public static long parseTxBytes(String nicId) {
        long result = 0;
        try {
            File file = new File("/proc/net/dev");
            FileInputStream stream = new FileInputStream(file);
            String response = readStream(stream);

            String inter = response.substring(response.lastIndexOf(nicId));

            Pattern pattern = Pattern.compile("\\s*\\d+ ");
            Matcher matcher = pattern.matcher(inter);
            int index = 0;
            while (matcher.find()) {
                if (index == 8) {
                    result = Long.parseLong(matcher.group().trim());
                    break;
                }
                index++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the same way as parseRxBytes; the wifi totals call this one and the mobile totals call
     * parseRxBytes.
     */
    public static long parseRxBytesAt(String nicId) {
        long result = 0;
        try {
            File file = new File("/proc/net/dev");
            FileInputStream stream = new FileInputStream(file);
            String response = readStream(stream);

            String inter = response.substring(response.lastIndexOf(nicId));
            Pattern pattern = Pattern.compile("\\s*\\d+ ");
            Matcher matcher = pattern.matcher(inter);
            if (matcher.find()) {
                result = Long.parseLong(matcher.group().trim());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the same way as parseTxBytes and serves the wifi transmit total.
     */
    public static long parseTxBytesAt(String nicId) {
        long result = 0;
        try {
            File file = new File("/proc/net/dev");
            FileInputStream stream = new FileInputStream(file);
            String response = readStream(stream);

            String inter = response.substring(response.lastIndexOf(nicId));

            Pattern pattern = Pattern.compile("\\s*\\d+ ");
            Matcher matcher = pattern.matcher(inter);
            int index = 0;
            while (matcher.find()) {
                if (index == 8) {
                    result = Long.parseLong(matcher.group().trim());
                    break;
                }
                index++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static List<String> allInterfaceNames() {
        return readInterfaceNames();
    }

    /**
     * The appended ':' keeps a lookup for 'wlan0:' from landing inside 'wlan01:'. If no names were
     * read, 'wlan0:' is assumed; if names were read but none contain 'wlan' (case-insensitive),
     * the list is empty and wifi totals are 0.
     */
    public static List<String> wlanInterfaces() {
        List<String> wlans = new ArrayList<>();
        List<String> allInterfaces = allInterfaceNames();
        if (null != allInterfaces && allInterfaces.size() > 0) {
            for (String interfaceName : allInterfaces) {
                if (interfaceName.toLowerCase().contains("wlan")) {
                    wlans.add(interfaceName + ":");
                }
            }
        } else {
            wlans.add("wlan0:");
        }

        return wlans;
    }

    /**
     * Sums received bytes over each wifi interface, and every interface costs one full re-read of
     * /proc/net/dev.
     */
    public static long wifiRxTotal() {
        long currentWifiRxTotal = 0;
        List<String> wlans = wlanInterfaces();

        for (String wlan : wlans) {
            long wlanRxBytes = parseRxBytesAt(wlan);
            currentWifiRxTotal += wlanRxBytes;
        }

        return currentWifiRxTotal;
    }

    public static long wifiTxTotal() {
        long currentWifiTxTotal = 0;
        List<String> wlans = wlanInterfaces();

        for (String wlan : wlans) {
            long wlanTxBytes = parseTxBytesAt(wlan);
            currentWifiTxTotal += wlanTxBytes;
        }

        return currentWifiTxTotal;
    }

    /**
     * Same rules as wlanInterfaces, with 'rmnet' and the fallback 'rmnet0:'.
     */
    public static List<String> mobileInterfaces() {
        List<String> mobileInterfaces = new ArrayList<>();
        List<String> allInterfaces = allInterfaceNames();
        if (null != allInterfaces && allInterfaces.size() > 0) {
            for (String interfaceName : allInterfaces) {
                if (interfaceName.toLowerCase().contains("rmnet")) {
                    mobileInterfaces.add(interfaceName + ":");
                }
            }
        } else {
            mobileInterfaces.add("rmnet0:");
        }
        return mobileInterfaces;
    }

    public static long mobileRxTotal() {
        long currentMobileRxTotal = 0;
        List<String> mobiles = mobileInterfaces();

        for (String mobile : mobiles) {
            long rmnetRxBytes = parseRxBytes(mobile);
            currentMobileRxTotal += rmnetRxBytes;
        }
        return currentMobileRxTotal;
    }

    public static long mobileTxTotal() {
        long currentMobileTxTotal = 0;
        List<String> mobiles = mobileInterfaces();

        for (String mobile : mobiles) {
            long rmnetTxBytes = parseTxBytes(mobile);
            currentMobileTxTotal += rmnetTxBytes;
        }

        return currentMobileTxTotal;
    }

    public static List<String> readInterfaceNames() {
        // If the file cannot be opened, the list is empty and the callers use their fallback name.
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/net/dev");
        } catch (FileNotFoundException e) {
            return new ArrayList<>();
        }
        BufferedReader in = new BufferedReader(fr, 500);
        List<String> interfaceNames = new ArrayList<>();
        try {
            String fromFile;
            while ((fromFile = in.readLine()) != null) {
                // Only lines with ':' are kept, which skips the two header lines; '  rmnet0: 123 4
                // ...' is trimmed, split at ':' and then at ' ', giving 'rmnet0'.
                if (fromFile.contains(":")) {
                    interfaceNames.add(fromFile.trim().split(":")[0].trim().split(" ")[0]);
                }
            }
            fr.close();
        } catch (IOException e) {
            // If reading fails partway through, the names read so far are still returned.
            e.printStackTrace();
        }
        return interfaceNames;
    }
}
