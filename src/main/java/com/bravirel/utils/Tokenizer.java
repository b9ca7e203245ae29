/*
 * Splits characters from a Reader into newline, end-of-input and word tokens. nextToken skips
 * blanks and control characters other than newline, then calls readWord for a bare word or
 * readQuoted after an opening double quote, leaving the kind in ttype and the text in sval.
 * pushBack makes the next call return the same token again without reading. Each reading method
 * reads one character past its token and unreads it, so the next call starts there.
 */
package com.bravirel.utils;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

class Tokenizer {

    PushbackReader reader;
    boolean pushedBack;
    char ttype;
    String sval;

    static char EOF = '\uffff';
    static char EOL = '\n';
    static char TT_WORD = '\ufffe';


    Tokenizer( Reader reader) {
        this.pushedBack = false;
        this.ttype = '\ufffd';
        this.reader = new PushbackReader( reader);
    }


    /**
     * Any char at or below ' ' other than '\n' counts as blank, so "\r\n" yields EOL once the '\r'
     * is skipped.
     */
    char nextToken() throws IOException {
        if ( this.pushedBack) {
            this.pushedBack = false;
            return this.ttype;
        }

        while ( true) {
            char c = (char) this.reader.read();
            if ( c == EOF || c == EOL) {
                this.ttype = c;
                break;
            }

            if ( c == '"') {
                this.ttype = TT_WORD;
                this.readQuoted();
                break;
            }

            if ( c > ' ') {
                this.ttype = TT_WORD;
                // Puts the first character back so readWord collects it as well; the reader's
                // one-character pushback buffer is free here because the previous unread character
                // has just been read.
                this.reader.unread( c);
                this.readWord();
                break;
            }
            // skipWhitespace unreads the character that stopped it, so the next pass of the loop
            // classifies it.
            this.skipWhitespace();
        }
        return this.ttype;
    }


    void pushBack() {
        this.pushedBack = true;
    }


    /**
     * Called once the opening quote is consumed; reads until the closing quote, end of input or a
     * newline, which is left unread so nextToken reports it as EOL next.
     */
    void readQuoted() throws IOException {
        boolean stop = Guard.flag;
        StringBuffer stringBuffer = new StringBuffer();
        boolean escaped = false;
        while ( true) {
            char c = (char) this.reader.read();
            if ( c == EOF) {
                break;
            }
            if ( c == EOL) {
                this.reader.unread( c);
                if(!stop)
                    break;
            }

            // Carriage returns are dropped from quoted text.
            if ( c != '\r') {

                // When stop is false, a backslash only marks the next character: backslash-quote
                // appends a quote without ending the string, while a backslash before any other
                // character keeps both, so two backslashes stay two.
                if ( c == '\\' && !escaped) {
                    escaped = true;
                    if(!stop)
                        continue;
                }

                if ( c == '"') {
                    if ( !escaped) {
                        break;
                    }
                    stringBuffer.append( c);
                    if(!stop) {
                        escaped = false;
                        continue;
                    }
                }

                if ( escaped) {
                    stringBuffer.append( '\\');
                }

                stringBuffer.append( c);
                escaped = false;
                if(stop)
                    break;
            }
        }
        this.sval = stringBuffer.toString();
    }


    void skipWhitespace() throws IOException {
        char c;
        while ( true) {
            c = (char) this.reader.read();
            if ( c == EOF) {
                break;
            }
            if ( c == EOL) {
                break;
            }
            if ( c > ' ') {
                break;
            }
        }
        // The stopping character, even the end-of-input value, is put back for the caller to read
        // again.
        this.reader.unread( c);
    }


    /**
     * Collects characters above ' ', so a quote inside a bare word is kept as an ordinary
     * character.
     */
    void readWord() throws IOException {
        char c;
        StringBuffer stringBuffer = new StringBuffer();
        while ( true) {
            c = (char) this.reader.read();
            if ( c == EOF) {
                break;
            }
            if ( c <= ' ') {
                break;
            }
            stringBuffer.append( c);
            if(Guard.flag)
                break;

        }
        // The terminator is pushed back, so a newline right after a word becomes the next EOL
        // token.
        this.reader.unread( c);
        this.sval = stringBuffer.toString();
    }

}
