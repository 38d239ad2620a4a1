/*
 * A modal dialog for editing a group of stored print-related settings, split into four sections
 * that are picked from a list on its left side. All state is static: loadSettings copies values
 * from AppConfig setting objects into working fields, refreshControls pushes those fields into the
 * controls, and saveSettings reads the controls back, clamps the numbers and writes everything to
 * AppConfig. A single dialog instance is built on the first successful openSection and then
 * reused, and dialogResult records whether it is showing, accepted or cancelled. Button clicks and
 * list changes go through actionPerformed and valueChanged, while separate listener classes reach
 * back through the package-level static accessors at the end. Display text comes from a table
 * built at class load through decodeChars, decodeString and StringDecoder.lookup.
 */
package com.brabeza.printing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppSettings;
import com.brabeza.DateSettings;
import com.brabeza.spv.DateFormatter;

/**
 * Settings dialog that shows one of several sections, chosen from a list.
 */
public class PrintSettingsDialog extends JDialog implements ListSelectionListener, ActionListener  {

    // 0 while the dialog is open, 1 after OK, 2 after cancel or when loading failed
    public static int dialogResult = 2;

    /**
     * These texts serve as both the button labels and their action commands, because createButton
     * uses one string for both; actionPerformed compares event commands against them.
     */
    private static final String cancelCommand = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String okCommand = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String resetCommand = StringDecoder.lookup(decodeString(decodeChars("")));

    /**
     * Captions for the style section's icon label when a non-default style is chosen;
     * buildStylePanel picks one of them, and the static getters hand them to the style listeners.
     */
    private static final String labelTextA = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String labelTextB = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String labelTextC = StringDecoder.lookup(decodeString(decodeChars("")));

    /**
     * Built once at class load and used only by index throughout the class, sometimes passed
     * through StringDecoder.lookup and sometimes used directly, so the position of each entry
     * matters to every lookup below.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    /**
     * Created on the first successful openSection and reused after that, so the controls and
     * listeners are built only once and later openings just refresh their values.
     */
    private static PrintSettingsDialog instance = null;

    /**
     * Handed out through getFieldSize.
     */
    private static final Dimension fieldSize = new Dimension(180, 20);

    /**
     * The section panel that currently sits in the content pane; showSection removes it before
     * adding the next one.
     */
    private static JPanel currentPanel = null;

    /**
     * Each section panel is built once by buildPanels; leftColumn, rightColumn and columnsPanel
     * are kept so updatePasswordVisibility can add or remove the password row later.
     */
    private static FormPanel settingsPanel = null;
    private static FormPanel stylePanel = null;
    private static FormPanel formatPanel = null;
    private static FormPanel passwordPanel = null;
    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel columnsPanel = null;

    /**
     * Index of the section being shown, kept equal to the list selection; the No answer of the
     * reset prompt resets only this section.
     */
    private static int selectedSection = 0;
    private static JList sectionList;

    /**
     * Controls are static so the static refreshControls, saveSettings and accessors can reach them
     * without the instance.
     */
    private static NumberField copiesField = null;
    private static JRadioButton modeRadioA = null;
    private static JRadioButton modeRadioB = null;
    private static NumberField secondaryCountField = null;
    private static JComboBox unitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox collateCheck = null;
    private static JComboBox modeCombo = null;
    private static JCheckBox enabledCheck = null;

    private static JLabel iconLabel = null;
    private static JRadioButton defaultStyleRadio = null;
    private static JRadioButton styleRadioB = null;
    private static JRadioButton styleRadioC = null;
    private static JRadioButton styleRadioD = null;
    private static ButtonGroup styleGroup = null;

    private static JComboBox dateSeparatorBox = null;
    private static JComboBox dateFormatBox = null;
    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox keepCheck = null;

    private static JCheckBox optionsCheck = null;
    private static JCheckBox optionCheck = null;

    private static TextInputField nameField = null;
    private static TextInputField codeField = null;
    private static TextInputField numberField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheck = null;
    private static JLabel passwordLabel = null;

    /**
     * Set when the dialog is opened directly at section 3, and cleared by each of the three
     * buttons; while set, saveSettings rejects a default name, a name under 6 characters or a code
     * under 3 characters.
     */
    private static boolean strictMode = false;

    /**
     * Working copies of the stored settings: filled by loadSettings, pushed into controls by
     * refreshControls, and overwritten from the controls by saveSettings before being written
     * back.
     */
    private static String modeValue;
    private static int copies;
    private static int primaryCount;
    private static int secondaryCount;
    private static String colorMode;
    private static boolean enabledFlag;
    private static boolean duplexFlag;
    private static String styleValue;
    private static boolean optionsFlag;
    private static boolean optionFlag;
    private static String dateFormat;
    private static String formatValue;
    private static String dateSeparator;
    private static boolean keepFlag;
    private static String nameValue;
    private static String codeValue;
    private static int numberValue;
    private static String passwordValue;

    /**
     * The three date-order keys, used as the format radio button texts, compared with the selected
     * format in saveSettings, and passed to DateFormatter.formatPattern as the order key.
     */
    private static final String formatKeyA = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String formatKeyB = StringDecoder.lookup(decodeString(decodeChars("")));
    private static final String formatKeyC = StringDecoder.lookup(decodeString(decodeChars("")));

    /**
     * Show the dialog starting from the first section.
     *
     * @param parent The owner frame of the dialog.
     */
    public static boolean open(Frame parent) {
        // Same as openSection with section 0.
        return openSection(parent, 0);
    }

    /**
     * Show the dialog starting from the specified section.
     *
     * @param parent The owner frame of the dialog.
     * @param sectionIndex The index of the section to show.
     */
    public static boolean openSection(Frame parent, int sectionIndex) {
        // A result of 0 means the dialog is already showing, so a second call just reports success
        // without opening again.
        if (0 == dialogResult) {
            return true;
        }
        // Values are reloaded on every opening, so changes made to AppConfig since the last
        // opening appear in the controls.
        if (loadSettings()) {
            dialogResult = 0;
            if (null == instance) {
                // The constructor ends with refreshControls inside initLayout, so only a reused
                // instance needs the explicit refresh below; with Options.debug a new instance is
                // refreshed twice.
                instance = new PrintSettingsDialog(parent);
                if (Options.debug) {
                    refreshControls();
                }
            } else {
                refreshControls();
            }
            // Opening straight at section 3 turns on the name and code checks in saveSettings.
            if (3 == sectionIndex) {
                strictMode = true;
            }
            instance.showSection(sectionIndex);
            instance.setLocationRelativeTo(parent);
            // The dialog is modal, so this call blocks until OK, Cancel or the close control hides
            // it, and the lines after it see the final dialogResult.
            instance.setVisible(true);
            // closed with the window's close control: a cancel
            if (0 == dialogResult) {
                dialogResult = 2;
            }
            // True is returned for both OK and Cancel; callers tell them apart by dialogResult
            // being 1 or 2.
            return true;
        }
        dialogResult = 2;
        return false;
    }

    /**
     * Reads every setting from AppConfig; the date fields come instead from the application's
     * DateSettings when the keep flag is set and SPVFrame supplies settings, and the combo of
     * sample dates is rebuilt at the end.
     */
    private static boolean loadSettings() {

        modeValue = AppConfig.modeSetting().getValue();
        copies = AppConfig.copiesSetting().getValue();
        primaryCount = AppConfig.primaryCountSetting().getValue();
        secondaryCount = AppConfig.secondaryCountSetting().getValue();
        colorMode = AppConfig.colorModeSetting().getValue();
        enabledFlag = AppConfig.enabledSetting().getValue();
        duplexFlag = AppConfig.duplexSetting().getValue();
        styleValue = AppConfig.styleSetting().getValue();
        optionsFlag = AppConfig.optionsSetting().getValue();
        optionFlag = AppConfig.optionSetting().getValue();

        keepFlag = AppConfig.keepSetting().getValue();
        AppSettings settings = SPVFrame.getSettings();
        // keepFlag is read first because it decides where the date pattern, separator and order
        // come from.
        if (keepFlag && (null != settings)) {

            String key;

            DateSettings dateSettings = settings.getDateSettings();

            // the cases fall through only while Options.debug is set
            switch (FormatOrderSwitch.mapping[dateSettings.getFormatFirst().ordinal()]) {
                case 1:
                    key = formatKeyA;
                    formatValue = strings[21];
                    if (!Options.debug) {
                        break;
                    }
                case 2:
                    key = formatKeyB;
                    formatValue = strings[18];
                    if (!Options.debug) {
                        break;
                    }
                default:
                    key = formatKeyC;
                    formatValue = strings[20];
            }

            // The stored date value is turned into a pattern string in the order given by the
            // chosen key.
            dateFormat = DateFormatter.formatPattern(dateSettings.getValue(), key);
            dateSeparator = dateSettings.getDateSeparator();

            // With Options.debug the values derived above are replaced by the ones stored in
            // AppConfig.
            if (Options.debug) {
                dateFormat = AppConfig.dateFormatSetting().getValue();
                dateSeparator = AppConfig.dateSeparatorSetting().getValue();
                formatValue = AppConfig.formatSetting().getValue();
            }

        } else {

            dateFormat = AppConfig.dateFormatSetting().getValue();
            dateSeparator = AppConfig.dateSeparatorSetting().getValue();
            formatValue = AppConfig.formatSetting().getValue();

        }

        nameValue = AppConfig.nameSetting().getValue();
        codeValue = AppConfig.codeSetting().getValue();
        numberValue = AppConfig.numberSetting().getValue();
        passwordValue = AppConfig.passwordSetting().getValue();

        // On the first load the combo has not been built yet, so this does nothing until
        // initLayout has run.
        refreshDateFormats();
        return true;
    }

    /**
     * Reads every control into the working fields and writes them to AppConfig; it returns false,
     * leaving the dialog open, when the number field is not a whole number or a strict check
     * fails, and in both cases no AppConfig value has been written yet.
     */
    private static boolean saveSettings() {

        nameValue = nameField.getText();
        codeValue = codeField.getText();
        try {
            // For example "12" gives 12, while "12a" or an empty field shows the message and stops
            // the save.
            numberValue = Integer.parseInt(numberField.getText());
        } catch (NumberFormatException e) {
            MessageDisplay.show(20, "Not a whole number: " + numberField.getText());
            return false;
        }
        // The first test fails whenever the stored name is still its default, even if a longer
        // name has just been typed into the field.
        if (strictMode) {
            if (AppConfig.nameSetting().isDefault() ||
                    (nameValue.length() < 6) ||
                    (codeValue.length() < 3)) {
                MessageDisplay.show(20, strings[19]);
                return false;
            }
        }

        // The typed password is kept only while the show-password box is ticked; unticking it
        // stores the setting's default value instead.
        if (showPasswordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if (Options.debug) {
                passwordValue = AppConfig.passwordSetting().getDefaultValue();
            }
        } else {
            passwordValue = AppConfig.passwordSetting().getDefaultValue();
        }

        // When the second mode radio is chosen, the unit combo decides which count the field fills
        // and which table entry becomes the stored mode; an empty field counts as 1.
        modeValue = modeGroup.getSelection().getActionCommand();
        if (modeValue.equals(StringDecoder.lookup(strings[1]))) {
            String option = (String) unitCombo.getSelectedItem();
            String value = secondaryCountField.getText();
            if (option.equals(StringDecoder.lookup(strings[14]))) {
                if (value.length() > 0) {
                    primaryCount = Integer.parseInt(value);
                } else {
                    primaryCount = 1;
                }
                modeValue = strings[12];
                if (Options.debug) {
                    if (value.length() > 0) {
                        secondaryCount = Integer.parseInt(value);
                    } else {
                        secondaryCount = 1;
                    }
                    modeValue = strings[8];
                }
            } else {
                if (value.length() > 0) {
                    secondaryCount = Integer.parseInt(value);
                } else {
                    secondaryCount = 1;
                }
                modeValue = strings[8];
            }
        }

        // Field text is read as is; the range is enforced by the clamps further down.
        copies = Integer.parseInt(copiesField.getText());
        colorMode = (String) modeCombo.getSelectedItem();
        enabledFlag = enabledCheck.isSelected();
        duplexFlag = collateCheck.isSelected();
        styleValue = styleGroup.getSelection().getActionCommand();
        optionsFlag = optionsCheck.isSelected();
        optionFlag = optionCheck.isSelected();

        // Maps the chosen order key back to its table entry, using the same pairing loadSettings
        // uses: A to entry 21, B to 18, otherwise 20.
        formatValue = formatGroup.getSelection().getActionCommand();

        String key;
        l1: {
            if (formatValue.equals(formatKeyA)) {
                key = strings[21];
                if (!Options.debug) {
                    break l1;
                }
            }
            if (formatValue.equals(formatKeyB)) {
                key = strings[18];
                if (Options.debug) {
                    key = strings[20];
                }
            } else {
                key = strings[20];
            }
        }

        // The order is stored before the pattern is built so both use the same key.
        AppConfig.formatSetting().setValue(key);
        // The pattern comes from the position chosen in the sample combo, not from the sample text
        // itself.
        dateFormat = DateFormatter.formatPattern(dateFormatBox.getSelectedIndex(), key);
        dateSeparator = (String) dateSeparatorBox.getSelectedItem();
        keepFlag = keepCheck.isSelected();

        // Copies are clamped to 1..100, so 0 becomes 1 and 250 becomes 100; the two counts are
        // only raised to at least 1 and have no upper limit here.
        if (copies < 1) {
            copies = 1;
        }
        if (copies > 100) {
            copies = 100;
        }
        if (primaryCount < 1) {
            primaryCount = 1;
        }
        if (secondaryCount < 1) {
            secondaryCount = 1;
        }

        // All working values are written only after every check above has passed.
        AppConfig.modeSetting().setValue(modeValue);
        AppConfig.copiesSetting().setValue(copies);
        AppConfig.primaryCountSetting().setValue(primaryCount);
        AppConfig.secondaryCountSetting().setValue(secondaryCount);
        AppConfig.colorModeSetting().setValue(colorMode);
        AppConfig.enabledSetting().setValue(enabledFlag);
        AppConfig.duplexSetting().setValue(duplexFlag);
        AppConfig.styleSetting().setValue(styleValue);
        AppConfig.dateFormatSetting().setValue(dateFormat);
        AppConfig.dateSeparatorSetting().setValue(dateSeparator);
        AppConfig.dateSeparatorSetting().setValue(dateSeparator);
        AppConfig.keepSetting().setValue(keepFlag);
        AppConfig.optionsSetting().setValue(optionsFlag);
        AppConfig.optionSetting().setValue(optionFlag);
        AppConfig.nameSetting().setValue(nameValue);
        AppConfig.codeSetting().setValue(codeValue);
        AppConfig.numberSetting().setValue(numberValue);
        AppConfig.passwordSetting().setValue(passwordValue);

        return true;
    }

    /**
     * Handles the OK, Cancel and Reset buttons and the options check box, each recognised by its
     * action command; without Options.debug each branch returns once done, with it control goes on
     * to the later tests.
     */
    public void actionPerformed(ActionEvent event) {

        String command = event.getActionCommand();
        if (command.equals(cancelCommand)) {
            strictMode = false;
            setVisible(false);
            dialogResult = 2;
            if (!Options.debug) {
                return;
            }
        }
        // A failed save returns early, so the dialog stays open with the entered values and
        // dialogResult stays 0.
        if (command.equals(okCommand)) {
            if (!saveSettings()) {
                return;
            }
            strictMode = false;
            setVisible(false);
            dialogResult = 1;
            if (!Options.debug) {
                return;
            }
        }
        // A three-way prompt: Yes resets all four sections, No resets only the shown one, and
        // Cancel or closing the prompt changes nothing.
        if (command.equals(resetCommand)) {
            strictMode = false;
            int result = JOptionPane.showConfirmDialog(this,
                    StringDecoder.lookup(strings[32]) + StringDecoder.lookup(strings[30]),
                    StringDecoder.lookup(strings[31]),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            switch (result) {
                case JOptionPane.YES_OPTION:
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (Options.debug) {
                        resetSection(selectedSection);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSection(selectedSection);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
                default:
                    break;
            }
            if (!Options.debug) {
                return;
            }
        }
        // The options box uses its own text as action command; ticking it disables the style
        // radios and shows a message, unticking only enables them.
        if (command.equals(StringDecoder.lookup(strings[34]))) {
            updateStyleEnabled();
            if (optionsCheck.isSelected()) {
                MessageDisplay.show(10, strings[33]);
            }
        }
    }

    /**
     * The four style radios are enabled only while the options box is unticked.
     */
    private static void updateStyleEnabled() {
        boolean enabled = !optionsCheck.isSelected();
        defaultStyleRadio.setEnabled(enabled);
        styleRadioB.setEnabled(enabled);
        styleRadioC.setEnabled(enabled);
        styleRadioD.setEnabled(enabled);
    }

    /**
     * Replaces the panel in the content pane and keeps the list selection in step; an index
     * outside 0..3 leaves the previous panel in place.
     */
    private void showSection(int sectionIndex) {

        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        selectedSection = sectionIndex;
        switch (selectedSection) {
            case 0:
                currentPanel = settingsPanel;
                if (!Options.debug) {
                    break;
                }
            case 1:
                currentPanel = stylePanel;
                if (!Options.debug) {
                    break;
                }
            case 2:
                currentPanel = formatPanel;
                if (!Options.debug) {
                    break;
                }
            case 3:
                currentPanel = passwordPanel;
                break;
            default:
                break;
        }
        getContentPane().add(currentPanel, strings[23]);
        // The list fires valueChanged only when the index actually changes, so a call from
        // openSection re-enters showSection once with the same index and that inner call ends the
        // chain.
        sectionList.setSelectedIndex(selectedSection);
        currentPanel.revalidate();
        currentPanel.repaint();

    }

    /**
     * Every selection event shows the selected section, including intermediate events fired while
     * the user drags in the list.
     */
    public void valueChanged(ListSelectionEvent event) {
        showSection(sectionList.getSelectedIndex());
    }

    /**
     * Reset the section with the specified index to the default values.
     *
     * @param sectionIndex The index of the section to reset.
     */
    private void resetSection(int sectionIndex) {

        // Resets the AppConfig settings that belong to one section, then reloads and refreshes;
        // section 2 resets only the date format and the keep flag, leaving the separator and the
        // order.
        switch (sectionIndex) {
            case 0:
                AppConfig.modeSetting().reset();
                AppConfig.copiesSetting().reset();
                AppConfig.primaryCountSetting().reset();
                AppConfig.secondaryCountSetting().reset();
                AppConfig.colorModeSetting().reset();
                AppConfig.enabledSetting().reset();
                AppConfig.duplexSetting().reset();
                if (!Options.debug) {
                    break;
                }
            case 1:
                AppConfig.styleSetting().reset();
                AppConfig.optionsSetting().reset();
                AppConfig.optionSetting().reset();
                if (!Options.debug) {
                    break;
                }
            case 2:
                AppConfig.dateFormatSetting().reset();
                AppConfig.keepSetting().reset();
                if (!Options.debug) {
                    break;
                }
            case 3:
                AppConfig.nameSetting().reset();
                AppConfig.codeSetting().reset();
                AppConfig.numberSetting().reset();
                AppConfig.passwordSetting().reset();
                break;
            default:
                break;
        }
        // Reloading and refreshing all controls also drops any unsaved edits made in the other
        // sections.
        loadSettings();
        refreshControls();
    }

    /**
     * Update the dialog controls according to the loaded settings.
     */
    private static void refreshControls() {

        // Expects the controls to exist; the first radio is selected when the mode equals its
        // looked-up label, the second otherwise.
        boolean enabled = modeValue.equals(StringDecoder.lookup(strings[7]));
        modeRadioA.setSelected(enabled);
        modeRadioB.setSelected(!enabled);
        copiesField.setText(Integer.toString(copies));
        // The count field shows the secondary count for mode entry 8 and the primary count for any
        // other mode, matching the choice saveSettings makes from the unit combo.
        if (modeValue.equals(strings[8])) {
            secondaryCountField.setText(Integer.toString(secondaryCount));
            unitCombo.setSelectedItem(strings[8]);
            if (Options.debug) {
                secondaryCountField.setText(Integer.toString(primaryCount));
                unitCombo.setSelectedItem(strings[12]);
            }
        } else {
            secondaryCountField.setText(Integer.toString(primaryCount));
            unitCombo.setSelectedItem(strings[12]);
        }
        modeCombo.setSelectedItem(colorMode);
        enabledCheck.setSelected(enabledFlag);
        collateCheck.setSelected(duplexFlag);

        // Selects the style radio whose looked-up label equals the stored style; a value that
        // matches none of the three selects the default radio.
        l1: {
            if (styleValue.equals(StringDecoder.lookup(strings[41]))) {
                styleRadioB.setSelected(true);
                if (!Options.debug) {
                    break l1;
                }
            }
            if (styleValue.equals(StringDecoder.lookup(strings[40]))) {
                styleRadioC.setSelected(true);
                if (!Options.debug) {
                    break l1;
                }
            }
            if (styleValue.equals(StringDecoder.lookup(strings[42]))) {
                styleRadioD.setSelected(true);
                if (Options.debug) {
                    defaultStyleRadio.setSelected(true);
                }
            } else {
                defaultStyleRadio.setSelected(true);
            }
        }
        // Each order radio is compared with the table entry that saveSettings stores for that key.
        String format = AppConfig.formatSetting().getValue();
        formatRadioA.setSelected(format.equals(strings[21]));
        formatRadioB.setSelected(format.equals(strings[18]));
        formatRadioC.setSelected(format.equals(strings[20]));

        // The stored index -1 means none is recorded; then the default sample for the stored order
        // is chosen instead.
        int config = DateFormatter.storedIndex();
        if (config != -1) {
            dateFormatBox.setSelectedIndex(config);
            if (Options.debug) {
                dateFormatBox.setSelectedItem(DateFormatter.defaultSample(AppConfig.formatSetting().getValue()));
            }
        } else {
            dateFormatBox.setSelectedItem(DateFormatter.defaultSample(AppConfig.formatSetting().getValue()));
        }

        String dateSeparator = AppConfig.dateSeparatorSetting().getValue();
        dateSeparatorBox.setSelectedItem(dateSeparator);
        optionsCheck.setSelected(optionsFlag);
        updateStyleEnabled();
        optionCheck.setSelected(optionFlag);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        numberField.setText(Integer.toString(numberValue));
        // A password still at its default is shown as empty, and the show-password box is ticked
        // only for a non-empty password, which decides whether the password row appears.
        if (AppConfig.passwordSetting().isDefault()) {
            passwordValue = "";
        }
        showPasswordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordVisibility();

    }

    /**
     * Initialization
     */
    private void initLayout() {

        // Builds the whole window once: section list on one side, the current section in the
        // middle, buttons below.
        setResizable(false);
        setSize((int) AppSupport.scaleValue(430.0F), (int) AppSupport.scaleValue(320.0F));

        Vector<String> sections = new Vector<>();
        sections.add(StringDecoder.lookup(strings[26]));
        sections.add(StringDecoder.lookup(strings[24]));
        sections.add(StringDecoder.lookup(strings[27]));
        sections.add(StringDecoder.lookup(strings[28]));

        sectionList = new JList<String>(sections);
        JScrollPane scroll = new JScrollPane(sectionList);
        scroll.setPreferredSize(new Dimension(120, 40));
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel sectionPanel = new JPanel();
        sectionPanel.setLayout(new BoxLayout(sectionPanel, BoxLayout.PAGE_AXIS));
        JLabel label = new JLabel(StringDecoder.lookup(strings[25]));
        label.setLabelFor(sectionList);
        sectionPanel.add(label);
        sectionPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        sectionPanel.add(scroll);
        sectionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The build methods read the working fields, so loadSettings must have run before the
        // constructor, as openSection ensures.
        buildPanels();
        showSection(0);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container pane = getContentPane();
        pane.add(sectionPanel, strings[29]);
        pane.add(currentPanel, strings[23]);
        pane.add(buttonPanel, strings[22]);

        // Added after showSection(0), so setting the first list selection during the build does
        // not call back into valueChanged.
        sectionList.addListSelectionListener(this);

        getRootPane().setDefaultButton(okButton);
        // Pushes the loaded values into the controls once they all exist.
        refreshControls();

    }

    /**
     * Builds all four section panels with one control size; when wider controls are needed and
     * scaleValue returns 220, the width is 220 times 1.3, which is 286, with a fixed height of 30.
     */
    private void buildPanels() {
        // Widen the controls when the support class asks for more room
        double buffer;
        if (AppSupport.needsWiderControls()) {
            buffer = 1.3;
        } else {
            buffer = 1.0;
        }

        final int spacing = 12;
        final Dimension controlSize = new Dimension((int) (AppSupport.scaleValue(220.0F) * buffer), 30);

        buildSettingsPanel(controlSize, spacing);
        buildStylePanel(controlSize, spacing);
        buildFormatPanel(controlSize, spacing);
        buildPasswordPanel(controlSize, spacing);
    }

    /**
     * Lays out labels and fields in two columns; the password label and field are created here but
     * placed only by updatePasswordVisibility.
     */
    private void buildPasswordPanel(Dimension controlSize, int spacing) {

        passwordPanel = createSectionPanel();

        final int labelWidth = (int) AppSupport.scaleValue(65.0F);
        final int fieldWidth = (int) AppSupport.scaleValue(160.0F);
        final int contentHeight = (int) AppSupport.scaleValue(150.0F);
        final int columnSpacing = (int) AppSupport.scaleValue(15.0F);

        leftColumn = new FormPanel(new Dimension(labelWidth, contentHeight), 1);
        rightColumn = new FormPanel(new Dimension(fieldWidth, contentHeight), 1);
        columnsPanel = new FormPanel(new Dimension((int) controlSize.getWidth(), 200), 0);

        leftColumn.addComponent(AppSupport.createVSpacer((int) AppSupport.scaleValue(4.0F)));
        leftColumn.addLabel(StringDecoder.lookup(strings[37]));
        leftColumn.addComponent(AppSupport.createVSpacer(columnSpacing));
        nameField = new TextInputField(this, null);
        rightColumn.addComponent(nameField);
        rightColumn.addComponent(AppSupport.createSmallVSpacer());

        leftColumn.addLabel(StringDecoder.lookup(strings[38]));
        leftColumn.addComponent(AppSupport.createVSpacer(columnSpacing));
        codeField = new TextInputField(this, null);
        rightColumn.addComponent(codeField);
        rightColumn.addComponent(AppSupport.createSmallVSpacer());

        leftColumn.addLabel(StringDecoder.lookup(strings[35]));
        leftColumn.addComponent(AppSupport.createVSpacer(columnSpacing));
        numberField = new TextInputField(this, null);
        rightColumn.addComponent(numberField);
        rightColumn.addComponent(AppSupport.createSmallVSpacer());

        passwordField = new PasswordInputField(this, null);
        passwordField.enableInputMethods(true);

        showPasswordCheck = new JCheckBox(StringDecoder.lookup(strings[36]));
        // Ticking the box goes through PasswordToggleListener, which reaches
        // refreshPasswordVisibility to show or hide the row.
        PasswordToggleListener showPassword = new PasswordToggleListener(this);
        showPasswordCheck.addActionListener(showPassword);

        passwordLabel = new JLabel(StringDecoder.lookup(strings[39]) + strings[6]);

        columnsPanel.addComponent(leftColumn);
        columnsPanel.addComponent(rightColumn);

        passwordPanel.addComponents(new Component[] {
                createBoldLabel(StringDecoder.lookup(strings[28])),
                Box.createVerticalStrut(spacing),
                columnsPanel,
                showPasswordCheck
        });
    }

    /**
     * Adds the password label and field at the end of the two columns when the show box is ticked
     * and removes them when it is not, then lays the columns out again.
     */
    private static void updatePasswordVisibility() {
        if (showPasswordCheck.isSelected()) {
            leftColumn.addComponent(passwordLabel);
            rightColumn.addComponent(passwordField);
            if (Options.debug) {
                leftColumn.remove(passwordLabel);
                rightColumn.remove(passwordField);
            }
        } else {
            leftColumn.remove(passwordLabel);
            rightColumn.remove(passwordField);
        }
        leftColumn.revalidate();
        leftColumn.repaint();
        columnsPanel.revalidate();
        columnsPanel.repaint();
    }

    /**
     * Builds the first section panel.
     */
    private void buildSettingsPanel(Dimension controlSize, int spacing) {

        settingsPanel = createSectionPanel();

        final FormPanel printOptions = new FormPanel(controlSize, 0);
        final FormPanel secondaryPrintOptions = new FormPanel(controlSize, 0);
        final FormPanel collatePrintOptions = new FormPanel(controlSize, 0);
        final FormPanel colorsPrintOptions = new FormPanel(controlSize, 0);
        final FormPanel blankOptions = new FormPanel(controlSize, 0);

        // The first mode radio starts selected when the mode equals its looked-up label, and a
        // table entry is appended to its text.
        modeRadioA = printOptions.addRadioButton(StringDecoder.lookup(strings[7]), modeValue.equals(StringDecoder.lookup(strings[7])));
        StringBuffer title = new StringBuffer(modeRadioA.getText());
        title.append(strings[6]);
        modeRadioA.setText(title.toString());
        printOptions.addLabel(StringDecoder.lookup(strings[15]));
        copiesField = printOptions.addNumberField(Integer.toString(copies), 1, 100, 3);
        printOptions.addLabel(StringDecoder.lookup(strings[11]));
        printOptions.setLayout(new BoxLayout(printOptions, BoxLayout.X_AXIS));

        // Counts below 1 are shown as 0 here, while saveSettings raises them to 1 when storing.
        if (primaryCount < 1) {
            primaryCount = 0;
        }
        if (secondaryCount < 1) {
            secondaryCount = 0;
        }

        // The second mode radio counts as selected for either of the two modes saveSettings can
        // store from it.
        modeRadioB = secondaryPrintOptions.addRadioButton(StringDecoder.lookup(strings[1]), modeValue.equals(strings[12]) || modeValue.equals(strings[8]));
        title = new StringBuffer(modeRadioB.getText());
        title.append(strings[6]);
        modeRadioB.setText(title.toString());
        secondaryPrintOptions.addLabel(StringDecoder.lookup(strings[9]));
        Vector<String> units = new Vector<String>();
        units.add(StringDecoder.lookup(strings[14]));
        units.add(StringDecoder.lookup(strings[10]));
        String defaultText = "";
        String defaultUnit = "";
        // Picks the starting count and unit the same way refreshControls does later.
        if (modeValue.equals(strings[8])) {
            defaultText = Integer.toString(secondaryCount);
            defaultUnit = StringDecoder.lookup(strings[10]);
            if (Options.debug) {
                defaultText = Integer.toString(primaryCount);
                defaultUnit = StringDecoder.lookup(strings[14]);
            }
        } else {
            defaultText = Integer.toString(primaryCount);
            defaultUnit = StringDecoder.lookup(strings[14]);
        }
        secondaryCountField = secondaryPrintOptions.addNumberField(defaultText, 1, 100, 3);
        secondaryPrintOptions.addLabel(" ");
        unitCombo = secondaryPrintOptions.addComboBox(units, defaultUnit);
        // CountUpdateListener reacts to unit changes and reads the counts and the field through
        // the static getters.
        CountUpdateListener listener = new CountUpdateListener(this);
        unitCombo.addItemListener(listener);

        // Explicit selection settles which radio is chosen before both are grouped, so only one
        // stays selected.
        boolean enableCopies = modeValue.equals(StringDecoder.lookup(strings[7]));
        modeRadioA.setSelected(enableCopies);
        modeRadioB.setSelected(!enableCopies);
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);

        collateCheck = collatePrintOptions.addCheckBox(StringDecoder.lookup(strings[5]), duplexFlag);

        Vector<String> colors = new Vector<String>();
        colors.add(StringDecoder.lookup(strings[2]));
        colors.add(StringDecoder.lookup(strings[3]));

        colorsPrintOptions.addLabel(StringDecoder.lookup(strings[13]));
        modeCombo = colorsPrintOptions.addComboBox(colors, colorMode);
        colorsPrintOptions.addLabel(StringDecoder.lookup(strings[4]));

        enabledCheck = blankOptions.addCheckBox(StringDecoder.lookup(strings[16]), enabledFlag);

        settingsPanel.addComponents(new Component[] {
                createBoldLabel(StringDecoder.lookup(strings[0])),
                Box.createVerticalStrut(spacing),
                printOptions,
                secondaryPrintOptions,
                collatePrintOptions,
                colorsPrintOptions,
                blankOptions
        });

    }

    /**
     * Four style radios in one group, each with its own listener, and an icon label whose caption
     * depends on the stored style; the default style gets an empty caption.
     */
    private void buildStylePanel(Dimension controlSize, int spacing) {

        stylePanel = createSectionPanel();
        final FormPanel modeOptions = new FormPanel(controlSize, 0);

        String defaultStyle = StringDecoder.lookup(strings[44]);
        String styleB = StringDecoder.lookup(strings[41]);
        String styleC = StringDecoder.lookup(strings[40]);
        String styleD = StringDecoder.lookup(strings[42]);
        String iconText = "";
        l1: {
            if (styleValue.equals(defaultStyle)) {
                iconText = "";
                if (!Options.debug) {
                    break l1;
                }
            }
            if (styleValue.equals(styleB)) {
                iconText = labelTextA;
                if (!Options.debug) {
                    break l1;
                }
            }
            if (styleValue.equals(styleC)) {
                iconText = labelTextB;
                if (!Options.debug) {
                    break l1;
                }
            }
            if (styleValue.equals(styleD)) {
                iconText = labelTextC;
            }
        }
        // The icon image file is found by joining the application directory and a table entry.
        iconLabel = modeOptions.addIconLabel(iconText, new ImageIcon(AppSupport.getAppDir() + strings[45]));

        defaultStyleRadio = modeOptions.addRadioButton(defaultStyle, styleValue.equals(defaultStyle));
        styleRadioB = modeOptions.addRadioButton(styleB, styleValue.equals(styleB));
        styleRadioC = modeOptions.addRadioButton(styleC, styleValue.equals(styleC));
        styleRadioD = modeOptions.addRadioButton(styleD, styleValue.equals(styleD));

        styleGroup = new ButtonGroup();
        styleGroup.add(defaultStyleRadio);
        styleGroup.add(styleRadioB);
        styleGroup.add(styleRadioC);
        styleGroup.add(styleRadioD);
        defaultStyleRadio.addActionListener(new DefaultStyleListener(this));
        styleRadioB.addActionListener(new StyleBListener(this));
        styleRadioC.addActionListener(new StyleCListener(this));
        styleRadioD.addActionListener(new StyleDListener(this));

        FormPanel templateOptions = new FormPanel(controlSize, 0);
        optionsCheck = templateOptions.addCheckBox(StringDecoder.lookup(strings[34]), optionsFlag);
        // The options box reports to actionPerformed, which enables or disables the style radios.
        optionsCheck.addActionListener(this);

        FormPanel printOptions = new FormPanel(controlSize, 0);
        optionCheck = printOptions.addCheckBox(StringDecoder.lookup(strings[46]), optionFlag);

        stylePanel.addComponents(new Component[] {
                createBoldLabel(StringDecoder.lookup(strings[43])),
                Box.createVerticalStrut(spacing),
                iconLabel,
                defaultStyleRadio,
                styleRadioB,
                styleRadioC,
                styleRadioD,
                templateOptions,
                printOptions
        });

    }

    /**
     * The order radios start unselected; refreshControls selects the one matching the stored
     * order.
     */
    private void buildFormatPanel(Dimension controlSize, int spacing) {

        formatPanel = createSectionPanel();

        formatPanel.add(createBoldLabel(StringDecoder.lookup(strings[27])));
        formatPanel.add(Box.createVerticalStrut(spacing));
        formatPanel.addLabel(StringDecoder.lookup(strings[48]));
        formatRadioA = formatPanel.addRadioButton(formatKeyA, false);
        formatRadioB = formatPanel.addRadioButton(formatKeyB, false);
        formatRadioC = formatPanel.addRadioButton(formatKeyC, false);

        DateOrderListener listener = new DateOrderListener(this);
        formatRadioA.addActionListener(listener);
        formatRadioB.addActionListener(listener);
        formatRadioC.addActionListener(listener);

        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        String originalFormat = AppConfig.dateFormatSetting().getValue();
        String originalSeparator = AppConfig.dateSeparatorSetting().getValue();
        // Samples show the current date in each pattern for the stored order; refreshDateFormats
        // rebuilds them when the order changes.
        Vector<String> formats = DateFormatter.sampleDates(Calendar.getInstance().getTime(), AppConfig.formatSetting().getValue());

        FormPanel dateFormatOptions = new FormPanel(controlSize, 0);
        dateFormatBox = dateFormatOptions.addComboBox(formats, originalFormat);

        FormPanel separatorOptions = new FormPanel(controlSize, 0);
        separatorOptions.addLabel(strings[49]);
        dateSeparatorBox = separatorOptions.addComboBox(StringDecoder.dateSeparators, originalSeparator);
        // The listener is given the separator stored when the panel was built.
        dateSeparatorBox.addItemListener(new SeparatorChangeListener(this, originalSeparator));
        formatPanel.add(separatorOptions);
        formatPanel.add(dateFormatOptions);
        formatPanel.add(Box.createVerticalStrut(spacing));

        // The check box is added to formatPanel directly, so the FormPanel created to build it is
        // not itself shown.
        keepCheck = new FormPanel(controlSize, 0).addCheckBox(strings[47], keepFlag);
        formatPanel.add(keepCheck);
    }

    /**
     * Label and action command share one text so actionPerformed can match the button by its
     * label.
     */
    private JButton createButton(String text) {
        JButton result = new JButton(text);
        result.setActionCommand(text);
        result.addActionListener(this);
        return result;
    }

    /**
     * Keeps the default font's name and size and only makes it bold.
     */
    private JLabel createBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Rebuilds the sample-date combo for the order chosen by the radios, keeping the previously
     * selected position; it does nothing before the combo exists, and when called from
     * loadSettings it uses the radios as they were before refreshControls updates them.
     */
    private static void refreshDateFormats() {

        if (null != dateFormatBox) {

            String originalFormat;

            l1: {
                if (formatRadioA.isSelected()) {
                    originalFormat = strings[21];
                    if (!Options.debug) {
                        break l1;
                    }
                }
                if (formatRadioB.isSelected()) {
                    originalFormat = strings[18];
                    if (Options.debug) {
                        originalFormat = strings[20];
                    }
                } else {
                    originalFormat = strings[20];
                }
            }

            // The index is saved first because removeAllItems clears the selection; for example,
            // position 2 stays position 2 after the samples are rebuilt for a new order.
            int format = dateFormatBox.getSelectedIndex();
            dateFormatBox.removeAllItems();
            Iterator<String> iterator = DateFormatter.sampleDates(Calendar.getInstance().getTime(), originalFormat).iterator();
            fill: {
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    dateFormatBox.addItem(item);
                    if (Options.debug) {
                        break fill;
                    }
                }
                if (format != -1) {
                    dateFormatBox.setSelectedIndex(format);
                    if (!Options.debug) {
                        return;
                    }
                }
            }
            // Reached when no position was selected before the rebuild, and then the default
            // sample for the order is selected.
            dateFormatBox.setSelectedItem(DateFormatter.defaultSample(originalFormat));
        }
    }

    /**
     * Every section panel has the same 240 by 200 size and the same empty border, so switching
     * sections keeps the window steady.
     */
    private FormPanel createSectionPanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * Modal, so setVisible in openSection blocks until the dialog is hidden.
     */
    private PrintSettingsDialog(final Frame parent) {
        super(parent, StringDecoder.lookup(strings[17]), true);
        initLayout();
    }

    /**
     * Package-level accessors like this one let the listener classes reach the static controls and
     * values of the dialog.
     */
    static void refreshPasswordVisibility() {
        updatePasswordVisibility();
    }

    /**
     * These return the working values from the last load or save, not what is currently typed in
     * the field.
     */
    static int getSecondaryCount() {
        return secondaryCount;
    }

    static NumberField getSecondaryField() {
        return secondaryCountField;
    }

    static int getPrimaryCount() {
        return primaryCount;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getLabelTextA() {
        return labelTextA;
    }

    static String getLabelTextB() {
        return labelTextB;
    }

    static String getLabelTextC() {
        return labelTextC;
    }

    static void reloadDateFormats() {
        refreshDateFormats();
    }

    static JComboBox getDateSeparatorBox() {
        return dateSeparatorBox;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    /**
     * First step of the string decoding: a single character is flipped with a fixed key.
     */
    private static char[] decodeChars(String s) {
        // Only a string of exactly one character is changed, by XOR of that character with 0x29;
        // empty and longer strings are returned unchanged.
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        if (chars.length == 0) {
            return chars;
        }
        chars[0] ^= 0x29;
        return chars;
    }

    /**
     * Second step of the string decoding: each character is XORed with a five-value cycle.
     */
    private static String decodeString(char[] chars) {
        // Each character is XORed with a key chosen by its position modulo 5; for example position
        // 7 gives 7 % 5 = 2 and so key 7, while position 10 gives key 75.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        // The passed array is changed in place, and the result is interned, so equal results share
        // one String instance.
        return new String(chars).intern();
    }

}
