/*
 * Builds FtpEvent replies from a code, connection, peer and text, filtering codes by the global
 * BaseFtpClient.stopOnFirst flag and the connection's level. When a code is filtered, or the
 * connection or peer is null, it returns null instead of an event. The class cannot be
 * instantiated, so only the static create method is usable.
 */
package com.bravirel.config;

public final class MessageFactory {

    private static String errorMessage;

    /**
     * Always throws, carrying the message built by the static initializer.
     */
    public MessageFactory() throws InstantiationException {
        throw new InstantiationException(errorMessage);
    }

    public static FtpEvent create(int code, Connection connection, String peer, String text) throws Exception {
        // Any nonzero value counts as set, and it is read once per call.
        boolean stopFirst = BaseFtpClient.stopOnFirst != 0;
        if ((connection == null) || peer == null) {
            return null;
        }
        switch (code) {
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            case 98:
            case 99: {
                if (stopFirst) {
                    return null;
                }
                break;
            }
            // Code 2 needs a level above 1 whatever the flag says.
            case 2: {
                if (connection.getLevel() <= 1) {
                    return null;
                }
                break;
            }
            // With the flag set, code 0 at level 1 returns null, while at level 2 it yields an
            // FtpReply.
            case 0: {
                if (stopFirst) {
                    if (connection.getLevel() <= 1) {
                        return null;
                    }
                }
                break;
            }
            case 1: {
                if (stopFirst) {
                    if (connection.getLevel() <= 1) {
                        return null;
                    }
                }
                break;
            }
            // Unlisted codes never produce an event.
            default: return null;
        }
        return new FtpReply(code, connection.getId(), peer, text);
    }

    static {

        // decodes the message with a rotating five-value XOR key
        char[] board = "".toCharArray();
        int idx = 0, ldx = board.length;
        while (idx < ldx) {
            board[idx] ^= getMask(idx % 0x05);
            idx++;
        }

        errorMessage = new String(board).intern();
    }

    private static int getMask(int idx) {

        // Callers pass idx % 5, so index 4 takes the fallback return.
        switch(idx){
            case (0):
                return 0x69;
            case (1):
                return 0x51;
            case (2):
                return 0x0C;
            case (3):
                return 0x74;
        }
        return 0x37;
    }

}
