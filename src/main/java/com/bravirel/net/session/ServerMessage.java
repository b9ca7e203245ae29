/*
 * Fills its fields in two passes over the split line. A switch on the type reads fixed argument
 * positions, then a scan from the second argument on lets prefixed arguments replace what the
 * switch set. Positions past the end read as an empty string and unparsable numbers as 0, so a
 * short line leaves defaults in place instead of failing. Only type 14 also reads bytes from the
 * stream: its payload, which is split into headers and body.
 */
package com.bravirel.net.session;

import com.bravirel.config.Record;
import com.bravirel.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * One line read from the server, "name transaction-id arguments", with the payload that some lines announce
 * by its length in bytes. ResultCodes gives the type of the name; a number in place of the name is an error
 * reply to the transaction. The fields the type carries are filled from the arguments; an argument written
 * "N=", "F=" or "C=" gives the account, the name or the server's id of a contact wherever it stands.
 */
class ServerMessage implements SessionItem {
    int type;
    int transactionId;
    boolean isError;
    String errorCode;
    String authToken;
    String friendlyName;
    String capabilities = "";
    String host;
    int port;
    String ticket;
    String sessionId;
    String account;
    String propertyName;
    String propertyValue;
    String challenge;
    String groupId;
    String groupName;
    Record headers = new Record();
    String body = "";
    int listVersion;
    String state;
    int reasonCode;
    int count;
    int listMask;
    String[] groupIds = new String[0];
    String contactId;

    private String[] args;

    ServerMessage(SessionClient client, String line, InputStream in, int messageFormat, boolean textConversion)
            throws IOException {
        args = StringUtil.split(line, " ");
        type = ResultCodes.lookupCode(args[0]);
        isError = isNumber(args[0]);
        if (isError) {
            errorCode = args[0];
        }
        transactionId = number(1);
        switch (type) {
            case 1:
            case 12:
                setAddress(arg(3));
                ticket = arg(5);
                break;
            case 2:
                authToken = args[args.length - 1];
                break;
            case 3:
                account = arg(3);
                friendlyName = text(4);
                break;
            case 33:
                capabilities = line;
                break;
            case 8:
                // For this type the second argument is the session id, so the transaction id is
                // reset to 0.
                transactionId = 0;
                sessionId = arg(1);
                setAddress(arg(2));
                ticket = arg(4);
                account = arg(5);
                friendlyName = text(6);
                break;
            case 41:
                propertyName = arg(2);
                propertyValue = text(3);
                break;
            case 39:
                challenge = arg(2);
                break;
            case 14:
                account = arg(1);
                friendlyName = text(2);
                // The last argument is the payload's length in bytes.
                readPayload(in, number(args.length - 1));
                break;
            case 32:
                // A version is read only when there are more than three arguments: "X 5 7 S" gives
                // version 7 and state "S", while "X 5 S" gives version 0 and state "S".
                listVersion = args.length > 3 ? number(2) : 0;
                state = args[args.length - 1];
                break;
            case 31:
                reasonCode = ResultCodes.lookupCode(arg(1));
                break;
            case 13:
                account = arg(1);
                break;
            case 30:
                listVersion = number(2);
                count = number(3);
                break;
            case 40: {
                // At protocol level 10 an extra argument stands before the mask, so the mask and
                // the comma-separated group list move from positions 3 and 4 to 4 and 5; an empty
                // group argument gives no ids.
                int maskIndex = client.getProtocolLevel() == 10 ? 4 : 3;
                account = value(arg(1));
                friendlyName = text(2);
                listMask = number(maskIndex);
                String groups = arg(maskIndex + 1);
                groupIds = groups.length() == 0 ? new String[0] : StringUtil.split(groups, ",");
                break;
            }
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
                listVersion = number(3);
                account = value(arg(4));
                friendlyName = text(5);
                break;
            case 29:
                state = arg(2);
                break;
            case 36:
                listVersion = number(2);
                break;
            case 28: {
                // A numeric second argument is the transaction id and is skipped: "X 5 S a n" and
                // "X S a n" both give state "S" and account "a".
                int first = isNumber(arg(1)) ? 2 : 1;
                state = arg(first);
                account = arg(first + 1);
                friendlyName = text(first + 2);
                break;
            }
            default:
                // a group line or the reply to a group request ends with the group's name and id
                groupName = text(args.length - 2);
                // For "X 5 Friends 12" this gives name "Friends" and id "12".
                groupId = args[args.length - 1];
                break;
        }
        // Runs after the switch, so "N=x" anywhere on the line sets the account to "x" even when
        // the switch already set it from another position.
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("N=")) {
                account = value(args[i]);
            } else if (args[i].startsWith("F=")) {
                friendlyName = text(i);
            } else if (args[i].startsWith("C=")) {
                contactId = value(args[i]);
            }
        }
    }

    // the payload: its header lines up to the first empty line, then the body
    private void readPayload(InputStream in, int length) throws IOException {
        // A negative length reads nothing; a stream that ends before the count is reached throws
        // IOException.
        byte[] data = new byte[Math.max(length, 0)];
        for (int read = 0; read < data.length;) {
            int n = in.read(data, read, data.length - read);
            if (n < 0) {
                throw new IOException();
            }
            read += n;
        }
        // Decoded with the default charset and stripped of carriage returns, so "A: 1\r\n\r\nhi"
        // gives header A = "1" and body "hi"; without a blank line, everything is headers and the
        // body is empty.
        String payload = new String(data).replace("\r", "");
        int end = payload.indexOf("\n\n");
        headers = fields(end < 0 ? payload : payload.substring(0, end));
        body = end < 0 ? "" : payload.substring(end + 2);
    }

    // "key: value" lines
    static Record fields(String text) {
        Record record = new Record();
        String[] lines = StringUtil.split(text, "\n");
        for (int i = 0; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // Lines with no colon, or starting with one, are skipped; only the first colon splits,
            // so "K: a:b" gives K = "a:b".
            if (colon > 0) {
                record.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        return record;
    }

    private void setAddress(String address) {
        int colon = address.indexOf(':');
        // "host:80" gives host "host" and port 80. Without a colon the port is 0, and text after
        // the colon that is not a number throws NumberFormatException.
        host = colon < 0 ? address : address.substring(0, colon);
        port = colon < 0 ? 0 : Integer.parseInt(address.substring(colon + 1));
    }

    private static boolean isNumber(String s) {
        // Only the first character is checked, and an empty string does not count as a number.
        return s.length() > 0 && Character.isDigit(s.charAt(0));
    }

    private String arg(int i) {
        return i < args.length ? args[i] : "";
    }

    // an argument written "X=value" is read without its prefix
    private static String value(String arg) {
        // Strips any one-character prefix followed by '=', not only N, F or C; "ab=c" stays as it
        // is.
        return arg.length() > 1 && arg.charAt(1) == '=' ? arg.substring(2) : arg;
    }

    private String text(int i) {
        return StringUtil.unescape(value(arg(i)));
    }

    private int number(int i) {
        try {
            return Integer.parseInt(arg(i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
