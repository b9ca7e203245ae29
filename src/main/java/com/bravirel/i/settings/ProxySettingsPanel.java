/*
 * A Swing panel that edits a ProxyModel. It has four sections: an enable check box, a host box
 * with name and port fields, a two-choice mode box, and a credentials box with domain and password
 * fields. setModel registers a listener on the model and calls refresh, which copies the model's
 * values into the widgets and then recomputes which sections are enabled. Focus and action
 * listener objects each get this panel, and package-level static accessors expose its private
 * widgets and model to such classes. All texts and two layout constraint strings come from a
 * labels array built once at class load, and a static version flag gates both selecting the
 * secondary mode from the model and enabling the credentials section.
 */
package com.bravirel.i.settings;

import com.bravirel.config.ConfigLoader;
import com.bravirel.ui.ComponentUtil;
import com.bravirel.ui.NumericDocument;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ProxySettingsPanel extends JPanel {

    /**
     * Computed once in the static block from ConfigLoader. When false, updateSelectedMode does not
     * select the secondary radio, and updateEnabledState keeps the credentials section disabled.
     */
    private static final boolean versionAtLeast;
    /**
     * Each listener is built with a reference to this panel before any widget exists.
     */
    private ProxyActionListener actionListener;
    private ProxyFocusListener focusListener;
    /**
     * Kept in a field so setModel can detach it from the previous model before attaching it to the
     * new one.
     */
    private ProxyModelListener modelListener;
    /**
     * Null only until the constructor's setModel call; setModel replaces it and rewires the model
     * listener.
     */
    private ProxyModel model;
    private JPanel credentialsPanel;
    private JTextField nameField;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JTextField portField;
    private JPanel modePanel;
    private JPanel hostPanel;
    private JRadioButton defaultRadio;
    private JRadioButton secondaryRadio;
    private JCheckBox enableCheckBox;
    private JLabel domainLabel;
    private JTextField domainField;
    /**
     * Index use: 0 is the secondary mode value; 1, 8 and 9 are section titles; 2, 4, 5, 6, 7, 10
     * and 11 are widget texts; 3 and 12 are BorderLayout constraints.
     */
    private static String[] labels;

    static {
        // Indexes 0 through 12 are read elsewhere, so the array needs at least thirteen entries,
        // each produced by running its literal through decodeChars and then decodeString.
        labels = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
        versionAtLeast = ConfigLoader.isVersionAtLeast(decodeString(decodeChars("")));
    }

    public ProxySettingsPanel() {
        this(new ProxyModel());
    }

    /**
     * Listeners are created first so setModel can register modelListener. initComponents must run
     * before setModel because refresh writes into the widgets it creates.
     */
    public ProxySettingsPanel(ProxyModel proxymodel) {
        actionListener = new ProxyActionListener(this);
        focusListener = new ProxyFocusListener(this);
        modelListener = new ProxyModelListener(this);
        initComponents();
        setModel(proxymodel);
        // Text fields are watched through focus events rather than per keystroke, while the two
        // radios and the check box report through action events.
        nameField.addFocusListener(focusListener);
        passwordField.addFocusListener(focusListener);
        portField.addFocusListener(focusListener);
        defaultRadio.addActionListener(actionListener);
        secondaryRadio.addActionListener(actionListener);
        enableCheckBox.addActionListener(actionListener);
        domainField.addFocusListener(focusListener);
    }

    public ProxyModel getModel() {
        return model;
    }

    public void setModel(ProxyModel proxymodel) {
        // The null check covers the first call, from the constructor, when no model is attached
        // yet.
        if (model != null) {
            model.removeProxyModelListener(modelListener);
        }
        model = proxymodel;
        // A null argument fails here with a NullPointerException after the field has already been
        // set to null.
        model.addProxyModelListener(modelListener);
        refresh();
    }

    protected void refresh() {
        nameField.setText(model.getName());
        passwordField.setText(model.getPassword());
        // Appending to an empty StringBuffer turns the port into text, for example a port of 8080
        // becomes 8080. This text goes through the NumericDocument installed in initComponents.
        portField.setText((new StringBuffer()).append(model.getPort()).append("").toString());
        enableCheckBox.setSelected(model.isEnabled());
        domainField.setText(model.getDomain());
        // The mode must be set before the enabled state because updateEnabledState reads
        // secondaryRadio.
        updateSelectedMode();
        updateEnabledState();
    }

    protected void updateEnabledState() {
        // Trace: with the check box on, the flag true and the secondary radio selected, all three
        // sections are enabled. With the check box off, all three are disabled. With the flag
        // false, credentials stay disabled whatever radio is selected.
        boolean enabled = enableCheckBox.isSelected();
        ComponentUtil.setTreeEnabled(modePanel, enabled);
        ComponentUtil.setTreeEnabled(hostPanel, enabled);
        ComponentUtil.setTreeEnabled(credentialsPanel, enabled && versionAtLeast && secondaryRadio.isSelected());
    }

    protected void updateSelectedMode() {
        // Compares against labels[0], the same value getSecondaryMode returns. A null mode from
        // the model makes equals throw here.
        if (versionAtLeast && model.getMode().equals(labels[0])) {
            secondaryRadio.setSelected(true);
            // The secondary selection survives only when Settings.defaultMode is 0. Otherwise
            // control falls through, and selecting the default radio in the same button group
            // replaces it.
            if (Settings.defaultMode == 0) {
                return;
            }
        }
        defaultRadio.setSelected(true);
    }

    private void initComponents() {
        // The button group makes the two radios exclusive, so one setSelected(true) in
        // updateSelectedMode clears the other.
        javax.swing.ButtonGroup buttongroup = new ButtonGroup();
        JPanel panel = new JPanel();
        enableCheckBox = new JCheckBox();
        JPanel hostBorderPanel = new JPanel();
        hostPanel = new JPanel();
        JLabel nameLabel = new JLabel();
        nameField = new JTextField();
        JLabel portLabel = new JLabel();
        portField = new JTextField();
        JPanel modeBorderPanel = new JPanel();
        modePanel = new JPanel();
        defaultRadio = new JRadioButton();
        secondaryRadio = new JRadioButton();
        JPanel credentialsBorderPanel = new JPanel();
        credentialsPanel = new JPanel();
        domainLabel = new JLabel();
        domainField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        // Inner grid: row 0 holds the check box across two columns; row 1 holds the host box in
        // column 0 and the mode box in column 1; row 2 holds the credentials box across both
        // columns.
        setLayout(new BorderLayout());
        panel.setLayout(new GridBagLayout());
        enableCheckBox.setText(labels[6]);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        panel.add(enableCheckBox, gridbagconstraints);
        hostBorderPanel.setLayout(new BorderLayout());
        // Each section is a titled panel with a 2-pixel empty inset wrapping an inner
        // GridBagLayout panel. The inner panel is what updateEnabledState toggles.
        hostBorderPanel.setBorder(new CompoundBorder(new TitledBorder(labels[9]), new EmptyBorder(new Insets(2, 2, 2, 2))));
        hostPanel.setLayout(new GridBagLayout());
        nameLabel.setText(labels[10]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        hostPanel.add(nameLabel, gridbagconstraints);
        nameField.setColumns(15);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.insets = new Insets(0, 4, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        hostPanel.add(nameField, gridbagconstraints);
        portLabel.setText(labels[5]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets(4, 0, 0, 0);
        hostPanel.add(portLabel, gridbagconstraints);
        portField.setColumns(5);
        // The document is replaced before any text is set, so the port text refresh writes later
        // passes through it.
        portField.setDocument(new NumericDocument());
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets(4, 4, 0, 0);
        hostPanel.add(portField, gridbagconstraints);
        // Used as a BorderLayout constraint, so labels[3] must name a BorderLayout position or add
        // throws IllegalArgumentException.
        hostBorderPanel.add(hostPanel, labels[3]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.VERTICAL;
        gridbagconstraints.insets = new Insets(4, 0, 0, 0);
        panel.add(hostBorderPanel, gridbagconstraints);
        modeBorderPanel.setLayout(new BorderLayout());
        modeBorderPanel.setBorder(new CompoundBorder(new TitledBorder(labels[1]), new EmptyBorder(new Insets(2, 2, 2, 2))));
        modePanel.setLayout(new GridBagLayout());
        defaultRadio.setText(labels[2]);
        buttongroup.add(defaultRadio);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        modePanel.add(defaultRadio, gridbagconstraints);
        secondaryRadio.setText(labels[11]);
        buttongroup.add(secondaryRadio);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        modePanel.add(secondaryRadio, gridbagconstraints);
        modeBorderPanel.add(modePanel, labels[3]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = new Insets(4, 4, 0, 0);
        // Only column 1 carries weight, so the mode box takes any extra width while the host box
        // keeps its preferred size.
        gridbagconstraints.weightx = 1.0;
        panel.add(modeBorderPanel, gridbagconstraints);
        credentialsBorderPanel.setLayout(new BorderLayout());
        credentialsBorderPanel.setBorder(new CompoundBorder(new TitledBorder(labels[8]), new EmptyBorder(new Insets(2, 2, 2, 2))));
        credentialsPanel.setLayout(new GridBagLayout());
        domainLabel.setText(labels[7]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        credentialsPanel.add(domainLabel, gridbagconstraints);
        domainField.setColumns(20);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(0, 4, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        credentialsPanel.add(domainField, gridbagconstraints);
        passwordLabel.setText(labels[4]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(4, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        credentialsPanel.add(passwordLabel, gridbagconstraints);
        passwordField.setColumns(20);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(4, 4, 0, 0);
        credentialsPanel.add(passwordField, gridbagconstraints);
        credentialsBorderPanel.add(credentialsPanel, labels[3]);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(4, 0, 0, 0);
        gridbagconstraints.weightx = 1.0;
        panel.add(credentialsBorderPanel, gridbagconstraints);
        // labels[12] is likewise a BorderLayout constraint, placing the whole grid inside this
        // panel.
        add(panel, labels[12]);
    }

    /**
     * These package-level static getters hand out private state of the panel passed in, for use by
     * other classes in this package.
     */
    static JRadioButton getDefaultRadioOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.defaultRadio;
    }

    static ProxyModel getModelOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.model;
    }

    static JRadioButton getSecondaryRadioOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.secondaryRadio;
    }

    /**
     * Returns the mode value that updateSelectedMode matches to choose the secondary radio.
     */
    static String getSecondaryMode() {
        return labels[0];
    }

    static JCheckBox getEnableCheckBoxOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.enableCheckBox;
    }

    static JTextField getNameFieldOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.nameField;
    }

    static JPasswordField getPasswordFieldOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.passwordField;
    }

    static JTextField getPortFieldOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.portField;
    }

    static JTextField getDomainFieldOf(ProxySettingsPanel proxysettingspanel) {
        return proxysettingspanel.domainField;
    }

    // First stage of the label decoding: a one-character string has its character XORed with 0x67.
    private static char[] decodeChars(String s) {
        // toCharArray returns a new array, so the in-place changes here and in decodeString leave
        // the source literal untouched.
        char chars[] = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // Strings of two or more characters pass this stage unchanged, leaving all their work
            // to decodeString.
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] = (char)(chars[0] ^ 0x67);
        return chars;
    }

    // Second stage of the label decoding: XORs every character with a five-value rolling key.
    private static String decodeString(char chars[]) {
        // checkDone makes the outer loop alternate between a bounds check and one transform step.
        // Each transform step changes position index in place, advances index and sets checkDone
        // so the next pass checks again.
        int index = 0;
        int length = chars.length;
        // A one-character array starts with checkDone false, so its only character is transformed
        // before the first check.
        boolean checkDone = length > 1;
        char source[] = chars;
        do {
            if(checkDone) {
                if(length <= index) {
                    // Reached once index equals length. Interning lets equal decoded labels share
                    // one String instance.
                    return (new String(source)).intern();
                }
                checkDone = false;
                continue;
            }
            char buffer[] = source;
            for(int pos = index; ; pos = length) {
                char ch = buffer[pos];
                byte key;
                // The key cycles every five positions by index % 5; for example position 7 takes
                // the case for 7 % 5 = 2.
                switch(index % 5) {
                case 0:
                    key = 15;
                    break;

                case 1:
                    key = 58;
                    break;

                case 2:
                    key = 73;
                    break;

                case 3:
                    key = 101;
                    break;

                default:
                    key = 103;
                    break;
                }
                buffer[pos] = (char)(ch ^ key);
                index++;
                // Any pass that gets here has just read buffer[pos], so length is positive. The
                // else branch therefore always runs, and the inner for loop does exactly one step
                // per visit.
                if(length == 0) {
                    buffer = source;
                } else {
                    checkDone = true;
                    break;
                }
            }

        } while(true);
    }
}
