package com.bravirel.net.session;

import java.util.HashMap;
import java.util.Map;
import com.bravirel.utils.StringUtil;

public class ParsedCommand {
    private String name;
    private Map params = new HashMap();

    public static ParsedCommand parse(String ls) throws Exception {
        boolean flag = SessionDispatcher.flag;
        ParsedCommand oC = new ParsedCommand();

        int i = ls.indexOf(' ');
        if (i == -1) {
            oC.name = "";
            if (flag) {
                oC.name = ls.substring(0, i);
                ls = ls.substring(i+1);
            }
        } else {
            oC.name = ls.substring(0, i);
            ls = ls.substring(i+1);
        }

        String params[] = StringUtil.split(ls, ",");
        i = params.length;
        while (--i >= 0) {
            String as = params[i];
            int j = as.indexOf('=');
            if (j == -1) {
                oC.params.put(as, null);
                if (!flag) {
                    continue;
                }
            }
            String key = as.substring(0, j);
            String value = StringUtil.unescape(as.substring(j+1));
            oC.params.put(key, value);
            if (flag) {
                break;
            }
        }

        return oC;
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
