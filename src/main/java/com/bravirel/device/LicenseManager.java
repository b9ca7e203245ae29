/*
 * Decides which licence configuration the shared DeviceConfig store holds, starting from a key
 * passed in or from one stored under a base directory, and publishes per-slot status codes derived
 * from it. processLicense validates the key, may prompt for a new one through dialogs and may call
 * verifyOnline, then loads either the key or the fallback name into store. It then runs
 * handleMismatch, which keeps asking the user until slot 0 is no longer statusUnknown or the exit
 * handler has been called. All state is static and shared, so setSlotNames, setMinRequired and the
 * other setters must run before processing; with slotCount still 0, every slot reads as
 * statusUnknown. startBackground runs the same processing on a new thread and notifies a listener
 * when it is done.
 */
package com.bravirel.device;

import com.bravirel.config.ConfigKeys;
import com.bravirel.utils.Md5Digest;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements Runnable only so that one instance can carry the arguments of a background call into
 * run; every other member is static.
 */
public class LicenseManager implements Runnable {
    /**
     * The initial values here are replaced in the static initializer by random values on each
     * class load, so callers must compare against these fields and never against literal numbers.
     */
    public static int statusUnknown = 0, statusDenied = -1, statusGranted = -2;
    /**
     * Snapshot of getSlotStatus for slots 0 to 5; it is refreshed only at the end of
     * handleMismatch, once slot 0 is resolved.
     */
    public static int slotStatus0 = statusUnknown, slotStatus1 = statusUnknown, slotStatus2 = statusUnknown, slotStatus3 = statusUnknown, slotStatus4 = statusUnknown, slotStatus5 = statusUnknown;
    /**
     * Random term chosen so that statusGranted equals statusUnknown + statusDenied + checkOffset;
     * getSlotStatus rechecks that sum and answers statusUnknown if it does not hold.
     */
    private static int checkOffset = -3;
    /**
     * Text table indexed by position throughout the class (dialog texts, bundle keys, file mode,
     * class name), so entries must not be reordered.
     */
    private static String[] strings = {decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars(""))};
    /**
     * Name loaded into store whenever no accepted key is available, which puts the store into its
     * default state.
     */
    private static String fallbackName = null;
    private static String userName = null;
    /**
     * Shared configuration read by getSlotStatus, printStatus and showInfoDialog; reloaded by
     * processLicense, handleMismatch and acceptNewLicense.
     */
    private static DeviceConfig store = null;
    private static File baseDir = null;
    /**
     * The data file under subDirName holds the key and user name, and the index file under
     * indexDirName holds a checksum over the data file; both are resolved against baseDir.
     */
    private static String subDirName = decodeChars(xorChars(""));
    private static String dataFileName = decodeChars(xorChars(""));
    private static String indexDirName = decodeChars(xorChars(""));
    private static String indexFileName = decodeChars(xorChars(""));
    /**
     * True only when processLicense received a directory; gates acceptNewLicense, file deletion
     * and the extra dialog options.
     */
    private static boolean hasBaseDir = false;
    private static boolean interactive = true;
    private static boolean allowDelete = true;
    private static String title = "";
    private static ExitHandler exitHandler = null;
    /**
     * Holds up to six slot names; only the first slotCount entries are meaningful.
     */
    private static String[] slotNames = {null, null, null, null, null, null};
    private static int slotCount = 0;
    /**
     * Display labels indexed by store.getLevel(slot), so levels 0 to 3 map to entries here.
     */
    private static String[] labels = {null, null, null, null};
    private static int minRequired = 0;
    /**
     * Value from getEncodedA of the current key; 0 and 101 skip the online check, and any other
     * value is passed to verifyOnline as the count.
     */
    private static int reasonCode = 0;
    /**
     * Last key that passed verifyOnline; acceptNewLicense does not verify the same key again.
     */
    private static String checked = null;
    /**
     * Recomputed from CodeUtil.localCode(0) on each processLicense; an entered key's counter must
     * be 0 or equal to this value.
     */
    private static int expectedCode = -1;
    /**
     * True while store holds the fallback configuration rather than a user key.
     */
    private static boolean useDefaults = true;
    private static ResourceBundle bundle = null;
    /**
     * Set by startBackground and cleared at the end of run, so only one background check runs at a
     * time.
     */
    private static boolean running = false;
    static Class resourceClass = null;
    /**
     * When nonzero, printStatus, showInfoDialog and retryUntilValid leave their loops after the
     * first pass and show the real store values in place of the default texts.
     */
    public static int batchMode = 0;
    /**
     * Per-instance copies of the startBackground arguments, consumed once by run.
     */
    private File pendingBaseDir = null;
    private String pendingKey = null;
    private String pendingName = null;
    private LicenseListener pendingListener = null;
    static {
        // Status codes are random per run; statusGranted is their checksum.
        RandomSource random = new RandomSource();
        // Each code is (int)(value * 100000) + 1; for example, a value of 0.5 gives 50001.
        statusUnknown = (int) (random.nextValue() * 100000) + 1;
        // Repeats the draw until statusDenied differs from statusUnknown, so the two codes can
        // always be told apart.
        do {
            statusDenied = (int) (random.nextValue() * 100000) + 1;
        } while (statusDenied == statusUnknown);
        checkOffset = (int) (random.nextValue() * 100000) + 1;
        // Example: codes 100 and 200 with offset 300 give statusGranted 600, the sum getSlotStatus
        // checks again on every call.
        statusGranted = statusUnknown + statusDenied + checkOffset;
        // Every slot starts as unknown until handleMismatch stores real results.
        slotStatus0 = statusUnknown;
        slotStatus1 = statusUnknown;
        slotStatus2 = statusUnknown;
        slotStatus3 = statusUnknown;
        slotStatus4 = statusUnknown;
        slotStatus5 = statusUnknown;
        fallbackName = decodeChars(xorChars(""));
        store = new DeviceConfig();
        // The bundle is loaded once here; if it or a label key is missing, ResourceBundle throws
        // and class initialisation fails.
        bundle = ResourceBundle.getBundle(decodeChars(xorChars("")), Locale.getDefault());
        labels[0] = bundle.getString(decodeChars(xorChars("")));
        labels[1] = bundle.getString(decodeChars(xorChars("")));
        labels[2] = bundle.getString(decodeChars(xorChars("")));
        labels[3] = bundle.getString(decodeChars(xorChars("")));
    }
    public static ResourceBundle getBundle() { return bundle; }

    /**
     * A key is valid when loadConfig, getEncodedA and getCounter all return without throwing; the
     * values are discarded, and a fresh DeviceConfig keeps the shared store untouched.
     */
    private static boolean isValidKey(String key) {
        try {
            DeviceConfig config = new DeviceConfig();
            config.loadConfig(key);
            config.getEncodedA();
            config.getCounter();
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Returns true for an empty string as well as for an all-whitespace one; a null argument
     * throws.
     */
    private static boolean isBlank(String text) {
        int length = text.length();
        int index;
        for(index = 0; index < length; index++) {
            if(!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Band months are 1-based and are converted to the 0-based months of GregorianCalendar; the
     * end point is the start of the band's day, so a band ending on day D counts as expired from
     * the first moment of day D.
     */
    private static boolean isExpired(Band band) {
        Calendar now = Calendar.getInstance();
        GregorianCalendar end = new GregorianCalendar(band.getYear(), band.getMonth() - 1, band.getDay());
        return now.after(end);
    }

    /**
     * Reads the key line and then the user line from the data file as UTF-16 chars, each ended by
     * a newline, and returns them only if the index file's checksum matches; a mismatch shows a
     * message and returns null, and any exception returns null without a message.
     */
    private static Vector loadStoredLicense() {
        try {
            File dataDir = new File(baseDir, subDirName);
            File dataFile = new File(dataDir, dataFileName);
            File indexDir = new File(baseDir, indexDirName);
            File indexFile = new File(indexDir, indexFileName);
            Vector result = new Vector(2);
            RandomAccessFile dataIn = new RandomAccessFile(dataFile, "");
            String key = "";
            char ch;
            while((ch = dataIn.readChar()) != '\n') {
                key = key + ch;
            }
            try {
                // Reverses the unscramble applied in writeLicenseFiles; if scramble throws, the
                // text is kept as read.
                key = DeviceConfig.scramble(key);
            } catch(Exception e) {}
            result.addElement(key);
            String user = "";
            while((ch = dataIn.readChar()) != '\n') {
                user = user + ch;
            }
            result.addElement(user);
            dataIn.close();
            RandomAccessFile indexIn = new RandomAccessFile(indexFile, "");
            String codeText = "";
            while((ch = indexIn.readChar()) != '\n') {
                codeText = codeText + ch;
            }
            indexIn.close();
            int storedChecksum = CodeUtil.parseCode(codeText);
            // The index file holds a checksum of the data file and folder timestamps.
            if((int) ((CodeUtil.fileTime(dataFile) / 1000 + CodeUtil.fileTime(dataDir) / 1000) % 1023) + 1 == storedChecksum) {
                return result;
            }
            String[] options = {bundle.getString(strings[0])};
            MessageBox.show(title, bundle.getString(strings[34]), 2, options);
        } catch(Exception e) {}
        return null;
    }

    /**
     * Prints to standard output the same content that showInfoDialog shows: title, licence label,
     * user, status, expected code and the slot table.
     */
    public static void printStatus() {
        boolean batch = batchMode != 0;
        System.out.println(title + strings[11] + ConfigKeys.CONFIG_TEXT_S + "" + ConfigKeys.CONFIG_TEXT_T + "\n");
        System.out.print(strings[14]);
        System.out.println(store.getLabel());
        System.out.print(strings[15]);
        if(useDefaults) {
            System.out.println(bundle.getString(strings[10]));
            if(batch) {
                System.out.println(userName != null ? userName : "");
            }
        } else {
            System.out.println(userName != null ? userName : "");
        }
        System.out.print(strings[8]);
        // With useDefaults set, only the default status line is printed, unless batch mode falls
        // through to the reason-code texts as well; reason 101 and reason 1 have their own texts,
        // other positive codes are formatted into strings[16], and zero or negative codes print
        // strings[13].
        status: {
            if(useDefaults) {
                System.out.println(bundle.getString(strings[12]));
                if(!batch) {
                    break status;
                }
            }
            if(reasonCode > 0) {
                if(reasonCode == 101) {
                    System.out.println(bundle.getString(strings[18]));
                    if(!batch) {
                        break status;
                    }
                }
                if(reasonCode == 1) {
                    System.out.println(bundle.getString(strings[20]));
                    if(!batch) {
                        break status;
                    }
                }
                Object[] args = {new Integer(reasonCode)};
                System.out.println(MessageFormat.format(bundle.getString(strings[16]), (Object[]) args));
                if(batch) {
                    System.out.println(bundle.getString(strings[13]));
                }
            } else {
                System.out.println(bundle.getString(strings[13]));
            }
        }
        System.out.println(strings[17] + CodeUtil.formatCode(expectedCode));
        System.out.println(strings[19]);
        System.out.println(strings[9]);
        // Names are padded to 35 columns and levels to 6; in batch mode each gets at most one
        // space and only the first slot is printed.
        int slot = 0;
        for(; slot < slotCount; slot++) {
            String name = slotNames[slot];
            while(name.length() < 35) {
                name = name + " ";
                if(batch) {
                    break;
                }
            }
            System.out.print(name);
            String level = labels[store.getLevel(slot)];
            while(level.length() < 6) {
                level = level + " ";
                if(batch) {
                    break;
                }
            }
            System.out.print(level);
            // A negative offset means the slot has no band, so the column is left empty.
            int bandIndex = store.getOffset(slot);
            System.out.println(bandIndex < 0 ? "" : store.getBand(bandIndex).toString());
            if(batch) {
                break;
            }
        }
    }

    /**
     * Only records the directory and writes the licence files; it does not process the key or
     * update store.
     */
    public static boolean loadFrom(File dir, String key, String user) {
        baseDir = dir;
        return writeLicenseFiles(key, user);
    }

    /**
     * Writes the data file before the index file, because the checksum is computed from the data
     * file and folder times after the write; the directories are created first so the files can be
     * opened. Returns false and shows the error text if anything throws.
     */
    private static boolean writeLicenseFiles(String key, String user) {
        try {
            File dataDir = new File(baseDir, subDirName);
            File dataFile = new File(dataDir, dataFileName);
            File indexDir = new File(baseDir, indexDirName);
            File indexFile = new File(indexDir, indexFileName);
            dataDir.mkdirs();
            RandomAccessFile dataOut = new RandomAccessFile(dataFile, strings[37]);
            try {
                key = DeviceConfig.unscramble(key);
            } catch(Exception e) {}
            dataOut.writeChars(key);
            dataOut.writeChar(10);
            dataOut.writeChars(user);
            dataOut.writeChar(10);
            dataOut.close();
            // Uses the same formula as loadStoredLicense and runs after close, so the data file's
            // time no longer changes.
            int checksum = (int) ((CodeUtil.fileTime(dataFile) / 1000 + CodeUtil.fileTime(dataDir) / 1000) % 1023);
            checksum++;
            indexDir.mkdirs();
            RandomAccessFile indexOut = new RandomAccessFile(indexFile, strings[37]);
            indexOut.writeChars(CodeUtil.formatCode(checksum));
            indexOut.writeChar(10);
            indexOut.close();
            return true;
        } catch(Exception e) {
            Object[] args = {e.toString()};
            String[] options = {bundle.getString(strings[0])};
            MessageBox.show(title, MessageFormat.format(bundle.getString(strings[38]), (Object[]) args), 2, options);
            return false;
        }
    }

    /**
     * Fills the info dialog from the current state and returns whether the user confirmed it;
     * retryUntilValid offers a new licence when it is not confirmed.
     */
    private static boolean showInfoDialog() {
        boolean batch = batchMode != 0;
        LicenseInfoDialog dialog = new LicenseInfoDialog();
        dialog.setTitle(title + strings[11] + ConfigKeys.CONFIG_TEXT_S + "" + ConfigKeys.CONFIG_TEXT_T);
        // In batch mode the default texts are overwritten with the real store label and user name.
        if(useDefaults) {
            dialog.setLicenseText(bundle.getString(strings[36]));
            if(batch) {
                dialog.setLicenseText(store.getLabel());
            }
        } else {
            dialog.setLicenseText(store.getLabel());
        }
        if(useDefaults) {
            dialog.setUserText(bundle.getString(strings[10]));
            if(batch) {
                dialog.setUserText(userName != null ? userName : "");
            }
        } else {
            dialog.setUserText(userName != null ? userName : "");
        }
        status: {
            if(useDefaults) {
                dialog.setStatusText(bundle.getString(strings[12]));
                if(!batch) {
                    break status;
                }
            }
            if(reasonCode > 0) {
                if(reasonCode == 101) {
                    dialog.setStatusText(bundle.getString(strings[18]));
                    if(!batch) {
                        break status;
                    }
                }
                if(reasonCode == 1) {
                    dialog.setStatusText(bundle.getString(strings[20]));
                    if(!batch) {
                        break status;
                    }
                }
                Object[] args = {new Integer(reasonCode)};
                dialog.setStatusText(MessageFormat.format(bundle.getString(strings[16]), (Object[]) args));
                if(batch) {
                    dialog.setStatusText(bundle.getString(strings[13]));
                }
            } else {
                dialog.setStatusText(bundle.getString(strings[13]));
            }
        }
        dialog.setCodeText(CodeUtil.formatCode(expectedCode));
        // Arrays are sized to slotCount; in batch mode only index 0 is filled and the others stay
        // null.
        String[] names = new String[slotCount];
        String[] levels = new String[slotCount];
        String[] bands = new String[slotCount];
        int slot = 0;
        for(; slot < slotCount; slot++) {
            names[slot] = slotNames[slot];
            levels[slot] = labels[store.getLevel(slot)];
            int bandIndex = store.getOffset(slot);
            bands[slot] = bandIndex < 0 ? "" : store.getBand(bandIndex).toString();
            if(batch) {
                break;
            }
        }
        dialog.setSlots(names, levels, bands);
        dialog.showDialog();
        boolean confirmed = dialog.isConfirmed();
        dialog.dispose();
        return confirmed;
    }

    /**
     * Resolves the class named by strings[7] once, caches it in resourceClass and reads the
     * resource strings[6] through it in 4096-byte chunks; on any failure it shows a message naming
     * the resource and returns null, and the stream is closed in finally.
     */
    public static String readResourceText() {
        String resourceName = strings[6];
        String path = "" + resourceName;
        InputStream stream = null;
        try {
            Class owner = (resourceClass != null ? resourceClass : (resourceClass = loadClass(strings[7])));
            stream = owner.getResourceAsStream(path);
            StringBuffer text = new StringBuffer();
            byte[] buffer = new byte[4096];
            int read = stream.read(buffer);
            while(read != -1) {
                text.append(new String(buffer, 0, read));
                read = stream.read(buffer);
            }
            return text.toString();
        } catch(Exception e) {
            Object[] args = {resourceName};
            String message = MessageFormat.format(bundle.getString(strings[5]), (Object[]) args);
            String[] options = {bundle.getString(strings[0])};
            MessageBox.show(title, message, 2, options);
            return null;
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch(IOException closeError) {
                }
            }
        }
    }

    /**
     * Shows the licence text first and returns null if its dialog reports true or the text cannot
     * be read; then it repeats key entry until a key passes every check or the user cancels.
     */
    private static Vector promptForLicense() {
        LicenseTextDialog textDialog = new LicenseTextDialog();
        textDialog.setTitle(title + strings[4]);
        String text = readResourceText();
        if(text == null) {
            return null;
        }
        textDialog.setText(text);
        if(textDialog.showDialog()) {
            textDialog.dispose();
            return null;
        }
        KeyEntryDialog keyDialog = new KeyEntryDialog();
        keyDialog.setTitle(title);
        keyDialog.setKey("");
        keyDialog.setName("");
        while(true) {
            keyDialog.showDialog();
            if(keyDialog.isCancelled()) {
                keyDialog.dispose();
                return null;
            }
            String key = "";
            String user = "";
            int code = -2;
            boolean invalid = false;
            try {
                // Only the first 39 characters of the entry are used; a shorter entry throws here
                // and is reported as an invalid key.
                key = keyDialog.getKey().substring(0, 39);
                user = keyDialog.getName();
                DeviceConfig config = new DeviceConfig();
                config.loadConfig(key);
                config.getEncodedA();
                code = config.getCounter();
            } catch(Exception e) {
                invalid = true;
            }
            String error = null;
            if(invalid) {
                error = bundle.getString(strings[3]);
            } else if(code != 0 && code != expectedCode) {
                Object[] args = {CodeUtil.formatCode(code), CodeUtil.formatCode(expectedCode)};
                error = MessageFormat.format(bundle.getString(strings[1]), (Object[]) args);
            } else if(isBlank(user)) {
                error = bundle.getString(strings[2]);
            }
            if(error == null) {
                // The files are written before returning, and the write result is not checked, so
                // the caller receives the key even if saving failed.
                writeLicenseFiles(key, user);
                Vector result = new Vector(2);
                result.addElement(key);
                result.addElement(user);
                keyDialog.dispose();
                return result;
            }
            String[] options = {bundle.getString(strings[0])};
            MessageBox.show(title, error, 2, options);
        }
    }

    /**
     * Sends the key's MD5 hex digest to KeyCheck.check and accepts the result when it lies between
     * 0 and count - required; with count 3 and required 1, results 0 to 2 pass while -1 or 3 fail.
     */
    private static boolean verifyOnline(String key, int count) {
        int required = 1;
        int result = -1;
        String failure = strings[26];
        ProgressDialog progress = null;
        if (interactive) {
            progress = new ProgressDialog();
            progress.setTitle(title);
            progress.open();
        }
        if (required <= count) {
            try {
                Md5Digest digest = new Md5Digest();
                digest.update(key);
                // Completes the digest so that digestHex returns the hash of the key.
                digest.digest();
                result = KeyCheck.check(digest.digestHex(), count, progress, required);
            } catch (Exception e) {
                result = -1;
                failure = e.toString();
            }
        }
        String message;
        // The message is chosen from the first matching case: required above count, a failed call
        // with its exception text, or a result out of range for one or for several allowed uses.
        if (result < 0 || result > count - required) {
            if (count == 1 && required > 1) {
                Object[] args = {new Integer(required)};
                message = MessageFormat.format(bundle.getString(strings[25]), args);
            } else if (required > count) {
                Object[] args = {new Integer(count), new Integer(required)};
                message = MessageFormat.format(bundle.getString(strings[28]), args);
            } else if (result < 0) {
                Object[] args = {failure};
                message = MessageFormat.format(bundle.getString(strings[27]), args);
            } else if (count == 1) {
                message = bundle.getString(strings[29]);
            } else {
                Object[] args = {new Integer(count)};
                message = MessageFormat.format(bundle.getString(strings[30]), args);
            }
            boolean exitChosen;
            // With a progress dialog the user may choose to exit; without one, the message goes to
            // standard error and exit is assumed. Both paths return false.
            if (progress != null) {
                progress.showMessage(message);
                exitChosen = progress.isExitChosen();
                progress.setVisible(false);
                progress.dispose();
            } else {
                System.err.println(message);
                exitChosen = true;
            }
            if (exitChosen) {
                try {
                    if (exitHandler != null) {
                        exitHandler.exit();
                    }
                } catch (Exception e) {}
                return false;
            } else {
                System.err.println(message);
                return false;
            }
        } else {
            if (progress != null) {
                progress.setVisible(false);
                progress.dispose();
            }
            return true;
        }
    }

    public static boolean isDirectoryBased() { return hasBaseDir; }
    public static void setInteractive(boolean value) { interactive = value; }
    public static boolean isInteractive() { return interactive; }
    public static void setAllowDelete(boolean value) { allowDelete = value; }
    public static boolean isAllowDelete() { return allowDelete; }
    /**
     * A null title leaves the current title in place.
     */
    public static void setTitle(String value) { if (value != null) title = value; }
    public static String getTitle() { return title; }
    public static File getBaseDir() { return baseDir; }
    public static void setExitHandler(ExitHandler handler) { exitHandler = handler; }
    public static ExitHandler getExitHandler() { return exitHandler; }
    public static void setMinRequired(int value) { minRequired = value; }

    /**
     * With null, names are read from the bundle keys strings[35] + 0 to 5 until a key is missing
     * or empty, so keys 0 and 1 present with 2 missing give slotCount 2; otherwise at most the
     * first six given names are copied.
     */
    public static void setSlotNames(String[] names) {
        if(names == null) {
            int index = 0;
            for(; index < 6; index++) {
                try {
                    String name = bundle.getString(strings[35] + index);
                    if(name.length() > 0) {
                        slotNames[index] = name;
                        continue;
                    }
                } catch(Exception e) {
                }
                break;
            }
            slotCount = index;
        } else {
            slotCount = names.length <= 6 ? names.length : 6;
            int index = 0;
            for(; index < slotCount; index++) {
                slotNames[index] = new String(names[index]);
            }
        }
    }

    /**
     * Synchronized so that two callers cannot both see running as false; returns false when a
     * check is already in progress.
     */
    public static synchronized boolean startBackground(LicenseListener listener, File dir, String key, String user) {
        if(running) {
            return false;
        }
        running = true;
        LicenseManager task = new LicenseManager(dir, key, user);
        task.pendingListener = listener;
        new Thread(task).start();
        return true;
    }

    private LicenseManager(File dir, String key, String user) {
        super();
        this.pendingBaseDir = dir;
        this.pendingKey = key;
        this.pendingName = user;
    }

    /**
     * running is cleared before the listener is notified, so finished may start a new check; the
     * listener must not be null.
     */
    public void run() {
        processLicense(this.pendingBaseDir, this.pendingKey, this.pendingName);
        running = false;
        this.pendingListener.finished();
    }

    /**
     * A null directory in the two key-based entry points means no stored files and disables
     * acceptNewLicense.
     */
    public static void loadFrom(File dir) {
        processLicense(dir, null, null);
    }
    public static void checkKey(String key) {
        processLicense(null, key, null);
    }
    public static void checkKeyAndName(String key, String user) {
        processLicense(null, key, user);
    }

    /**
     * A given key is used only if valid, with no prompt; otherwise the stored licence is read, and
     * an invalid stored key or blank user leads to a prompt when interactive, or to a message,
     * exit and return when not, with store left unchanged.
     */
    private static void processLicense(File dir, String givenKey, String givenUser) {
        boolean failed = false;
        String key = null;
        String user = null;
        baseDir = dir;
        hasBaseDir = baseDir != null;
        expectedCode = CodeUtil.localCode(0);
        if(givenKey != null) {
            if(isValidKey(givenKey)) {
                key = givenKey;
                user = givenUser;
            } else {
                failed = true;
            }
        } else {
            Vector stored = loadStoredLicense();
            if(stored == null) {
                failed = true;
            } else {
                key = (String) stored.elementAt(0);
                user = (String) stored.elementAt(1);
                if(!isValidKey(key) || isBlank(user)) {
                    if(!interactive) {
                        String[] options = {bundle.getString(strings[0])};
                        MessageBox.show(title, bundle.getString(strings[23]), 2, options);
                        try {
                            if (exitHandler != null) { exitHandler.exit(); }
                        } catch(Exception e) { }
                        return;
                    }
                    stored = promptForLicense();
                    if(stored == null) {
                        failed = true;
                    } else {
                        key = (String) stored.elementAt(0);
                        user = (String) stored.elementAt(1);
                    }
                }
            }
        }
        // The online check runs only for reason codes other than 0 and 101, and any exception
        // while loading the key marks the run as failed.
        if(!failed) {
            try {
                DeviceConfig config = new DeviceConfig();
                config.loadConfig(key);
                reasonCode = config.getEncodedA();
                config.getCounter();
                if(reasonCode != 0 && reasonCode != 101) {
                    if(verifyOnline(key, reasonCode)) {
                        checked = key;
                    } else {
                        failed = true;
                    }
                }
            } catch(Exception e) {
                failed = true;
            }
        }
        userName = (!failed && user != null) ? new String(user) : null;
        // On failure the store falls back to the default configuration, and useDefaults records
        // which one was loaded.
        store.loadConfig(failed ? fallbackName : key);
        useDefaults = failed;
        handleMismatch();
        if(getSlotStatus(0) == statusDenied) {
            String message = bundle.getString(strings[33]);
            String[] options;
            if(hasBaseDir) {
                options = new String[] {bundle.getString(strings[32]), bundle.getString(strings[31])};
            } else {
                options = new String[] {bundle.getString(strings[32])};
            }
            // A return of 1 selects the second option, which exists only when a base directory is
            // set, and leads to entering a new licence.
            if(MessageBox.show(title, message, 1, options) == 1) {
                acceptNewLicense();
            }
        }
    }

    /**
     * Repeats while slot 0 reads statusUnknown. Enter calls acceptNewLicense, which calls back
     * into this method, so calls nest. Delete removes the files, reverts to the fallback and asks
     * again. Any other choice, or non-interactive mode, calls the exit handler and returns without
     * refreshing the slotStatus fields.
     */
    private static void handleMismatch() {
        while(getSlotStatus(0) == statusUnknown) {
            if(!interactive) {
                try {
                    if (exitHandler != null) { exitHandler.exit(); }
                } catch(Exception e) { }
                return;
            }
            String enterOption = bundle.getString(strings[21]);
            String deleteOption = bundle.getString(strings[24]);
            String quitOption = bundle.getString(strings[22]);
            String[] options;
            if(hasBaseDir && allowDelete) {
                options = new String[] {enterOption, deleteOption, quitOption};
            } else if(hasBaseDir) {
                options = new String[] {enterOption, quitOption};
            } else if(allowDelete) {
                options = new String[] {deleteOption, quitOption};
            } else {
                options = new String[] {quitOption};
            }
            int choice = MessageBox.show(title, bundle.getString(strings[23]), 2, options);
            if(choice >= 0 && choice < options.length) {
                if(options[choice].equals(enterOption)) {
                    acceptNewLicense();
                    continue;
                }
                if(options[choice].equals(deleteOption)) {
                    if(hasBaseDir) {
                        try {
                            File dataDir = new File(baseDir, subDirName);
                            File dataFile = new File(dataDir, dataFileName);
                            File indexDir = new File(baseDir, indexDirName);
                            File indexFile = new File(indexDir, indexFileName);
                            // Files are deleted before their folders, because File.delete does not
                            // remove a non-empty directory.
                            dataFile.delete();
                            indexFile.delete();
                            dataDir.delete();
                            indexDir.delete();
                        } catch(Exception e) { }
                    }
                    userName = null;
                    store.loadConfig(fallbackName);
                    useDefaults = true;
                    continue;
                }
            }
            try {
                if (exitHandler != null) { exitHandler.exit(); }
            } catch(Exception e) { }
            return;
        }
        // Reached only once slot 0 is resolved, so these snapshots never record an unresolved slot
        // 0.
        slotStatus0 = getSlotStatus(0);
        slotStatus1 = getSlotStatus(1);
        slotStatus2 = getSlotStatus(2);
        slotStatus3 = getSlotStatus(3);
        slotStatus4 = getSlotStatus(4);
        slotStatus5 = getSlotStatus(5);
    }

    /**
     * Checks run in order: slot range, store present, brightness at least minRequired, band not
     * expired and checksum intact; any failure, or any Throwable, gives statusUnknown. For
     * example, level 2 with no band and enough brightness gives statusGranted.
     */
    public static int getSlotStatus(int slot) {
        try {
            if (slot < 0 || slot >= slotCount) {
                return statusUnknown;
            }
            if (store == null) {
                return statusUnknown;
            }
            if (store.getBrightness() < minRequired) {
                return statusUnknown;
            }
            int bandIndex = store.getOffset(slot);
            if (bandIndex >= 0 && isExpired(store.getBand(bandIndex))) {
                return statusUnknown;
            }
            if (statusGranted != statusUnknown + statusDenied + checkOffset) {
                return statusUnknown;
            }
            // Levels 1 and 2 grant, 3 denies, and any other level is unknown.
            switch (store.getLevel(slot)) {
                case 1: case 2: return statusGranted;
                case 3: return statusDenied;
                default: return statusUnknown;
            }
        } catch (Throwable e) {
            return statusUnknown;
        }
    }

    /**
     * Shows the info dialog, and while the user declines it and a new licence is accepted, shows
     * it again; returns true if at least one licence was accepted, and batch mode stops after one.
     */
    public static boolean retryUntilValid() {
        if(!interactive) {
            return false;
        }
        boolean changed = false;
        while(!showInfoDialog() && acceptNewLicense()) {
            changed = true;
            if(batchMode != 0) {
                break;
            }
        }
        return changed;
    }

    /**
     * Works only when interactive and a base directory is set; the entered key goes straight into
     * store, because promptForLicense has already checked it.
     */
    public static boolean acceptNewLicense() {
        if(interactive && hasBaseDir) {
            try {
                Vector entered = promptForLicense();
                if(entered == null) {
                    return false;
                } else {
                    String key = (String) entered.elementAt(0);
                    String user = (String) entered.elementAt(1);
                    store.loadConfig(key);
                    userName = user;
                    reasonCode = store.getEncodedA();
                    useDefaults = false;
                    // A key that already passed verifyOnline is not checked again; if verification
                    // fails, the store reverts to the fallback, yet the method still returns true.
                    if(reasonCode != 0 && reasonCode != 101 && !key.equals(checked)) {
                        if(verifyOnline((String) entered.elementAt(0), reasonCode)) {
                            checked = key;
                        } else {
                            userName = null;
                            store.loadConfig(fallbackName);
                            useDefaults = true;
                        }
                    }
                    handleMismatch();
                    return true;
                }
            } catch(Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be used inside the conditional in readResourceText.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Only a one-character string is changed, by XOR with 0x45; longer or empty strings come back
     * as an unchanged char array.
     */
    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x45;
        }
        return chars;
    }
    /**
     * XORs each char in place with a key that cycles by index mod 5 through the five constants
     * below, so index 7 uses 14; applying it twice restores the input. The result is interned, so
     * equal texts share one String instance.
     */
    private static String decodeChars(char[] chars) {
        int index = 0;
        for(; index < chars.length; index++) {
            int key;
            int value = chars[index];
            switch(index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[index] = (char) (value ^ key);
        }
        return new String(chars).intern();
    }
}
