/*
 * Shows one reused modal dialog for choosing an icon and typing a note for an Annotation, and
 * reports the outcome through static state. A caller invokes show, which blocks until a button or
 * the window close hides the dialog, then reads result along with getAnnotationId, getSelectedIcon
 * and getNote. The combo box, text area and icon images are static and built once, so getIcon can
 * load images even before any dialog exists. All icon names and labels are produced by unscramble
 * when the class initializes, and on-screen text additionally passes through StringDecoder.
 */
package com.brabeza.printing;

import com.brabeza.FilterState;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class AnnotationEditDialog extends JDialog implements ActionListener {

    /**
     * Created lazily by show and then reused for every later call, so fields set by setAnnotation
     * persist between showings.
     */
    private static AnnotationEditDialog instance = null;
    private static JPanel mainPanel = null;
    private static JComboBox iconCombo = null;
    private static JTextArea textArea = null;
    /**
     * Outcome code read after show returns: 2 after save, 1 after cancel or closing the window, 3
     * after delete.
     */
    public static int result = 2;
    /**
     * Index-aligned with icons and with the combo items added by loadIcons, so position i names
     * image i.
     */
    private final static String[] iconNames = new String[]{
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars(""))};
    /**
     * Indexes used: 0 save, 4 cancel and 2 delete for buttons and commands, 3 and 6 for field
     * labels, 8 and 9 for titles, and 1, 5 and 7 as content-pane layout constraints.
     */
    private static final String[] encodedLabels = new String[]{
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            unscramble(prepareChars(""))
    };

    private static ImageIcon[] icons = null;
    private FilterState target = null;
    private Annotation annotation = null;
    private JButton deleteButton;

    /**
     * Parents the dialog to SPVFrame.mainFrame; being modal, setVisible(true) in show does not
     * return until the dialog is hidden.
     */
    public AnnotationEditDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);

        buildUi();

        // mainPanel was already added in buildUi; adding it again moves it, because a component
        // has only one parent, so this constraint is the one that holds.
        getContentPane().add(mainPanel, encodedLabels[7]);
        pack();

        // Widens the packed size by 25 pixels while keeping the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());

        // Hiding instead of disposing lets show reuse the same instance.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Rebuilds mainPanel on each construction but reuses the static combo and text area, so their
     * contents survive.
     */
    private void buildUi() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel icLabel = new JLabel(StringDecoder.decode(encodedLabels[3]));
        icLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (iconCombo == null) {
            createIconCombo();
        }

        iconCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.LINE_AXIS));
        iconPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        iconPanel.add(icLabel);
        iconPanel.add(Box.createHorizontalStrut(10));
        iconPanel.add(iconCombo);
        iconPanel.add(Box.createHorizontalGlue());

        //add icon panel to main panel
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(iconPanel);
        mainPanel.add(Box.createVerticalStrut(10));
        if (textArea == null) {
            textArea = new JTextArea(5, 40);
        }
        JPanel taPanel = new JPanel();
        JLabel taLabel = new JLabel(StringDecoder.decode(encodedLabels[6]));
        taLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane jsp = new JScrollPane(textArea);
        jsp.setAlignmentX(Component.LEFT_ALIGNMENT);

        taPanel.setLayout(new BoxLayout(taPanel, BoxLayout.Y_AXIS));
        taPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        taPanel.add(taLabel);
        taPanel.add(Box.createVerticalStrut(5));
        taPanel.add(jsp);

        // add text area to main panel
        mainPanel.add(taPanel);
        mainPanel.add(Box.createVerticalStrut(10));

        // add buttons
        JButton saveButton = AppSupport.createButton(StringDecoder.decode(encodedLabels[0]), this);
        JButton cancelButton = AppSupport.createButton(StringDecoder.decode(encodedLabels[4]), this);
        deleteButton = AppSupport
                .createButton(StringDecoder.decode(encodedLabels[2]), this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(deleteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(saveButton);
        buttonPanel.add(Box.createHorizontalGlue());

        // add buttons and main panel to content panel
        Container cp = this.getContentPane();
        cp.add(mainPanel, encodedLabels[1]);
        cp.add(buttonPanel, encodedLabels[5]);

        // Makes cancel the root pane's default button, so its default action cancels rather than
        // saves.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * Fixes combo and renderer at 50 by 20 so the icon list cannot stretch the row, then fills it.
     */
    private static void createIconCombo() {
        iconCombo = new JComboBox();
        Dimension ds = new Dimension(50, 20);
        iconCombo.setSize(ds);
        iconCombo.setPreferredSize(ds);
        iconCombo.setMaximumSize(ds);
        IconCellRenderer renderer = new IconCellRenderer();
        renderer.setMaximumSize(ds);
        renderer.setSize(ds);
        renderer.setPreferredSize(ds);
        iconCombo.setRenderer(renderer);
        loadIcons();
    }

    private static void loadIcons() {
        String imgDir = AppSupport.getConfigDir();
        int index = 0;
        // One image per name, loaded from the config directory with the name appended directly to
        // it.
        icons = new ImageIcon[iconNames.length];
        for (String iconName : iconNames) {
            icons[index++] = new ImageIcon(imgDir + iconName);
            iconCombo.addItem(iconName);
        }
    }

    /**
     * Matches the event's command against the decoded label strings; anything other than save or
     * cancel only hides the dialog, setting 3 first for delete.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String actionId = actionEvent.getActionCommand();
        if (actionId.equals(StringDecoder.decode(encodedLabels[0]))) {
            result = 2;
            setVisible(false);
            return;
        }

        if (actionId.equals(StringDecoder.decode(encodedLabels[4]))) {
            result = 1;
            setVisible(false);
            return;
        }

        if (actionId.equals(StringDecoder.decode(encodedLabels[2]))) {
            result = 3;
        }
        setVisible(false);
    }

    /**
     * Requires SPVFrame.mainFrame to exist, since the first call constructs the dialog parented to
     * it.
     */
    public static void show(FilterState target, Annotation annotation) {
        if (instance == null) {
            instance = new AnnotationEditDialog();
        }
        instance.setTarget(target);
        instance.setAnnotation(annotation);
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        // closing the window leaves it a cancel
        result = 1;
        // Blocks here until actionPerformed or the window close hides the dialog.
        instance.setVisible(true);
    }

    private void setTarget(FilterState target) {
        this.target = target;
    }

    private void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
        // Title 8 is used for a new annotation (null) and title 9 for editing an existing one.
        setTitle(annotation == null ? StringDecoder.decode(encodedLabels[8])
                : StringDecoder.decode(encodedLabels[9]));
        if (annotation != null) {
            // Case-sensitive match; if no item matches, the previous selection stays, and if
            // several match, the last one wins.
            for (int i = 0; i < iconCombo.getItemCount(); ++i) {
                if (iconCombo.getItemAt(i).equals(annotation.getIconName())) {
                    iconCombo.setSelectedIndex(i);
                }
            }
            textArea.setText(annotation.getNote());
            deleteButton.setEnabled(true);
        } else {
            // A new annotation starts on the first icon, an empty note and a disabled delete
            // button.
            iconCombo.setSelectedIndex(0);
            textArea.setText("");
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Returns 0 when the last show was for a new annotation; show must have run at least once or
     * instance is null.
     */
    public static long getAnnotationId() {
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    /**
     * Reads the shared combo directly, so it reflects the last showing of the dialog.
     */
    public static String getSelectedIcon() {
        return iconCombo.getSelectedItem().toString();
    }

    public static String getNote() {
        return textArea.getText();
    }

    /**
     * Builds the combo and images on first use, so images are available without opening the
     * dialog.
     */
    public static ImageIcon getIcon(String name) {
        if (icons == null) {
            createIconCombo();
        }

        int index = 0;
        for (String aux : iconNames) {
            // Unlike setAnnotation, lookup here ignores case; an unknown name yields null.
            if (aux.equalsIgnoreCase(name)) {
                return icons[index];
            }
            index++;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getIconCombo() {
        return iconCombo;
    }

    // First step of restoring an obfuscated string constant
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra flip; at index 0 it is then XORed with 78, a
        // net XOR of 0x5F.
        if (chars.length == 1) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    // XORs each character with a repeating five-value key and interns the result
    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on position modulo 5; for example index 7 gives 7 % 5 = 2 and key 5.
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for this content.
        return new String(chars).intern();
    }
}
