/*
 * Splits a command line into a name and comma-separated key=value parameters, which getParam then
 * looks up by key.
 */
package com.bravirel.net.session;

import java.util.HashMap;
import java.util.Map;
import com.bravirel.utils.StringUtil;

public class ParsedCommand {
    private String name;
    private Map params = new HashMap();

    public static ParsedCommand parse(String line) throws Exception {
        boolean flag = SessionDispatcher.flag;
        ParsedCommand command = new ParsedCommand();

        // The text before the first space is the name; with no space and flag unset, the name is
        // empty and the whole line is parsed as parameters.
        int i = line.indexOf(' ');
        if (i == -1) {
            command.name = "";
            if (flag) {
                command.name = line.substring(0, i);
                line = line.substring(i+1);
            }
        } else {
            command.name = line.substring(0, i);
            line = line.substring(i+1);
        }

        String params[] = StringUtil.split(line, ",");
        i = params.length;
        // Walking from last to first means the earliest occurrence of a repeated key is put last
        // and wins; e.g. "set a=1,b,a=2" gives name "set", a -> "1", b -> null.
        while (--i >= 0) {
            String param = params[i];
            int j = param.indexOf('=');
            if (j == -1) {
                command.params.put(param, null);
                if (!flag) {
                    continue;
                }
            }
            String key = param.substring(0, j);
            String value = StringUtil.unescape(param.substring(j+1));
            command.params.put(key, value);
            if (flag) {
                break;
            }
        }

        return command;
    }

    ParsedCommand() {
    }

    public String getParam(String key) {
        return (String)params.get(key);
    }

    public String getName() {
        return name;
    }

}
