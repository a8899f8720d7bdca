/*
 * Static checks and conversions for IPv4 and IPv6 literals, netmasks, host-and-port strings and
 * port lists. IPv4 text is checked by a regex before any integer work. IPv6 text is screened for
 * its character set and then parsed by InetAddress. Port lists are parsed into start-end pairs,
 * which the list check and the conflict finder share. Every boolean check except isBroadcastIP and
 * checkIPRangeValid returns false on null or malformed text.
 */
package com.zalvono.dsrouter.core.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks and conversions of IP addresses, netmasks and ports as typed by the user.
 */
public class IPUtil {
    private static final Pattern IPV4_PATTERN =
            Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    public static boolean isValidIPv4Format(String ip) {
        return ip != null && IPV4_PATTERN.matcher(ip).matches();
    }

    public static boolean checkIPV6Valid(String ip) {
        return toIPv6(ip) != null;
    }

    public static boolean checkIPV6LinkLocal(String ip) {
        Inet6Address address = toIPv6(ip);
        return address != null && address.isLinkLocalAddress();
    }

    public static boolean isIpAddress(String ip) {
        return isValidIPv4Format(ip) || checkIPV6Valid(ip);
    }

    public static boolean isPrivateIpAddress(String ip) {
        if (isValidIPv4Format(ip)) {
            InetAddress address = toAddress(ip);
            // A literal that passed the regex always parses, so address is not null here; the
            // three tests cover 10/8, 172.16/12, 192.168/16, 169.254/16 and 127/8.
            return address.isSiteLocalAddress() || address.isLinkLocalAddress() || address.isLoopbackAddress();
        }
        // Text that failed the IPv4 regex is tried as an IPv6 literal. For example, fd12::1 has
        // first byte 0xfd, and 0xfd & 0xfe is 0xfc, so it counts as private.
        Inet6Address address = toIPv6(ip);
        // fc00::/7 is the IPv6 unique local range
        return address != null && (address.isSiteLocalAddress() || address.isLinkLocalAddress()
                || address.isLoopbackAddress() || (address.getAddress()[0] & 0xfe) == 0xfc);
    }

    /**
     * An address as typed on the login screen: an IPv4, [IPv6] or domain host, with an optional
     * scheme, port and path.
     */
    public static boolean checkIPDomainValid(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String host = address.trim().replaceFirst("(?i)^https?://", "");
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        String port = null;
        if (host.startsWith("[")) {
            int end = host.indexOf(']');
            if (end < 0) {
                return false;
            }
            // Text after ']' must start with ':' and the rest must be a port, so "[::1]:" fails on
            // the empty port and "[::1]x" fails at once.
            if (end + 1 < host.length()) {
                if (host.charAt(end + 1) != ':') {
                    return false;
                }
                port = host.substring(end + 2);
            }
            host = host.substring(1, end);
            return checkIPV6Valid(host) && (port == null || checkPortValid(port));
        }
        // Bare IPv6 is tried before the colon split, which would otherwise cut "fe80::1" at its
        // last colon.
        if (checkIPV6Valid(host)) {
            return true;
        }
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            port = host.substring(colon + 1);
            host = host.substring(0, colon);
        }
        return (isValidIPv4Format(host) || Patterns.DOMAIN_NAME.matcher(host).matches())
                && (port == null || checkPortValid(port));
    }

    public static boolean isValidIPv4HostAddress(String ip) {
        if (!isValidIPv4Format(ip)) {
            return false;
        }
        int first = Integer.parseInt(ip.substring(0, ip.indexOf('.')));
        // 0.x.x.x is "this network", 224 and above are multicast and reserved
        return first != 0 && first < 224;
    }

    public static boolean isValidIPv4NonLocalHostAddress(String ip) {
        // The regex forbids leading zeros and octets longer than three digits, so the "127."
        // prefix means a first octet of exactly 127.
        return isValidIPv4HostAddress(ip) && !ip.startsWith("127.");
    }

    public static boolean isValidIPv4NonLocalHostAddressWithNetmask(String ip) {
        String[] parts = splitPrefix(ip, 32);
        return parts != null && isValidIPv4NonLocalHostAddress(parts[0]);
    }

    public static boolean isValidIPv6NonLoopBackAddress(String ip) {
        Inet6Address address = toIPv6(ip);
        // This rejects ::1 and the unspecified address ::.
        return address != null && !address.isLoopbackAddress() && !address.isAnyLocalAddress();
    }

    public static boolean isValidIPv6NonLoopBackAddressWithNetmask(String ip) {
        String[] parts = splitPrefix(ip, 128);
        return parts != null && isValidIPv6NonLoopBackAddress(parts[0]);
    }

    public static boolean isValidIPv6NonLocalHostAddress(String ip) {
        // toIPv6 runs a second time here and cannot return null, because the first check passed;
        // this also rejects fe80::/10.
        return isValidIPv6NonLoopBackAddress(ip) && !toIPv6(ip).isLinkLocalAddress();
    }

    public static boolean isValidIPv6NonLocalHostAddressWithNetmask(String ip) {
        String[] parts = splitPrefix(ip, 128);
        return parts != null && isValidIPv6NonLocalHostAddress(parts[0]);
    }

    /**
     * 169.254.0.0/16 is what a host gives itself when no DHCP server answered.
     */
    public static boolean isValidIPv4DHCPResearvedAddress(String ip) {
        return isValidIPv4Format(ip) && ip.startsWith("169.254.");
    }

    /**
     * Both ends must be of one family and the start must not come after the end.
     */
    public static boolean checkIPRangeValid(String from, String to) throws UnknownHostException {
        // For text that is not a literal, getByName resolves it as a host name, which is where the
        // UnknownHostException can come from.
        InetAddress start = InetAddress.getByName(from);
        InetAddress end = InetAddress.getByName(to);
        if (start.getClass() != end.getClass()) {
            return false;
        }
        return new BigInteger(1, start.getAddress()).compareTo(new BigInteger(1, end.getAddress())) <= 0;
    }

    public static boolean isBroadcastIP(String ip, String netmask) {
        int mask = ipv4ToInt(netmask);
        return (ipv4ToInt(ip) | mask) == -1;
    }

    public static boolean isIpInSubnet(String ip, String subnetIp, String netmask) {
        if (!isValidIPv4Format(ip) || !isValidIPv4Format(subnetIp) || !isValidIPv4Format(netmask)) {
            return false;
        }
        int mask = ipv4ToInt(netmask);
        return (ipv4ToInt(ip) & mask) == (ipv4ToInt(subnetIp) & mask);
    }

    public static String prefixToNetMask(int prefix) {
        int mask = prefix <= 0 ? 0 : -1 << (32 - Math.min(prefix, 32));
        return ((mask >>> 24) & 0xff) + "." + ((mask >>> 16) & 0xff) + "." + ((mask >>> 8) & 0xff) + "." + (mask & 0xff);
    }

    /**
     * DhcpInfo and WifiInfo hold addresses with the first octet in the lowest byte.
     */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static boolean checkPortValid(int port) {
        return port > 0 && port <= 65535;
    }

    public static boolean checkPortValid(String port) {
        // Allowing at most five digits keeps parseInt from overflowing. "65536" passes the regex
        // but fails the range, "-1" and "" fail the regex, and "080" is read as 80.
        if (port == null || !port.matches("\\d{1,5}")) {
            return false;
        }
        return checkPortValid(Integer.parseInt(port));
    }

    /**
     * A comma separated list of ports and ranges such as "80,8000-8010".
     */
    public static boolean checkMultiPortValid(String ports) {
        return parsePortRanges(ports) != null;
    }

    public static boolean isPortRangeConflict(String ports1, String ports2) {
        return !getPortRangeConflict(ports1, ports2).isEmpty();
    }

    /**
     * The ports two lists share, each shared port or range followed by a comma, e.g. "85-90,443,";
     * empty when they share none or either list is malformed.
     */
    public static String getPortRangeConflict(String ports1, String ports2) {
        List<int[]> ranges1 = parsePortRanges(ports1);
        List<int[]> ranges2 = parsePortRanges(ports2);
        StringBuilder conflict = new StringBuilder();
        if (ranges1 == null || ranges2 == null) {
            return "";
        }
        for (int[] range1 : ranges1) {
            for (int[] range2 : ranges2) {
                // The overlap of two ranges runs from the larger start to the smaller end. For
                // example, 80-90 against 85-100 gives 85-90, while 80-84 against 85-100 gives a
                // start of 85 above an end of 84 and adds nothing.
                int start = Math.max(range1[0], range2[0]);
                int end = Math.min(range1[1], range2[1]);
                if (start < end) {
                    conflict.append(start).append('-').append(end).append(',');
                } else if (start == end) {
                    conflict.append(start).append(',');
                }
            }
        }
        return conflict.toString();
    }

    private static List<int[]> parsePortRanges(String ports) {
        if (TextUtils.isEmpty(ports)) {
            return null;
        }
        List<int[]> ranges = new ArrayList<>();
        // The -1 limit keeps empty groups, so "80," and "80,,90" fail on the empty group.
        for (String group : ports.split(",", -1)) {
            String[] ends = group.trim().split("-", -1);
            // A lone port gives one element, which is used as both ends. "80-" has an empty end,
            // "1-2-3" has three parts, and "80 - 90" keeps the spaces around the dash, so all
            // three fail.
            if (ends.length > 2 || !checkPortValid(ends[0]) || !checkPortValid(ends[ends.length - 1])) {
                return null;
            }
            int start = Integer.parseInt(ends[0]);
            int end = Integer.parseInt(ends[ends.length - 1]);
            // A single reversed range such as "90-80" makes the whole list invalid.
            if (start > end) {
                return null;
            }
            ranges.add(new int[]{start, end});
        }
        return ranges;
    }

    private static String[] splitPrefix(String ip, int maxPrefix) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.split("/", -1);
        if (parts.length != 2 || !parts[1].matches("\\d{1,3}") || Integer.parseInt(parts[1]) > maxPrefix) {
            return null;
        }
        return parts;
    }

    private static int ipv4ToInt(String ip) {
        String[] octets = ip.split("\\.");
        int value = 0;
        for (String octet : octets) {
            value = (value << 8) | Integer.parseInt(octet);
        }
        return value;
    }

    private static InetAddress toAddress(String literal) {
        try {
            return InetAddress.getByName(literal);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Only literals are parsed, so no name lookup ever happens.
     */
    private static Inet6Address toIPv6(String ip) {
        if (ip == null || !ip.contains(":") || !IPV6_CHARS.matcher(ip).matches()) {
            return null;
        }
        InetAddress address = toAddress(ip);
        return address instanceof Inet6Address ? (Inet6Address) address : null;
    }
}
