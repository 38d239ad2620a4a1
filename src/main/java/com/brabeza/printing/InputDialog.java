package com.brabeza.printing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Text entry dialog class
 */
public class InputDialog extends JDialog implements ActionListener {
    private static InputDialog instance = null;

    // Return status: 1 = OK, 2 = cancel
    public static int result = 2;

    private static final String cancelLabel;
    private static final String okLabel;
    private static final String pasteLabel;
    private static final String supportLabel;
    private static final String websiteLabel;

    private static JPanel fieldPanel = null;
    private static JTextField inputField = null;
    private static JLabel warningLabel = null;

    private static String value = "";
    private static boolean showWarning = false;
    private static boolean warnOnCancel = false;

    public static String getValue() {
        return value;
    }

    private InputDialog(Frame frame) {
        super(frame);
        buildLayout();
        pack();

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Displays the modal dialog
     * @param parent Parent component to position relative to
     * @param messageType Whether the warning label is shown
     * @param cancelType Flag checked when the cancel button is clicked
     */
    public static void show(Component parent, boolean messageType, boolean cancelType) {

        // Snapshot of the shared flag
        boolean firstBalance = Flags.enabled;

        Frame frame = JOptionPane.getFrameForComponent(parent);
        showWarning = messageType;
        warnOnCancel = cancelType;

        // If the prompt hasn't been created yet
        if (instance == null) {
            // Create it
            instance = new InputDialog(frame);
        }

        // If the warning label is present and this context does not need to show a warning
        if (warningLabel != null && !messageType) {
            // Remove the warning label
            fieldPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }

        // Make the prompt position relative to the parent frame
        instance.setLocationRelativeTo(frame);

        // Set the prompt visible
        instance.setVisible(true);

        // If we are in debug mode
        if (SPVFrame.debugMode) {
            // Toggle the shared flag
            Flags.enabled = !firstBalance;
        }
    }

    /**
     * InputDialog layout builder
     */
    private void buildLayout() {
        JLabel label;
        JButton cancelButton, okButton, pasteButton, websiteButton, supportButton;

        setModal(true);
        setResizable(false);

        cancelButton = createButton(cancelLabel);
        okButton = createButton(okLabel);
        pasteButton = createButton(pasteLabel);
        websiteButton = createButton(websiteLabel);
        supportButton = createButton(supportLabel);

        inputField = new JTextField();
        label = new JLabel(StringDecoder.decode(labelTexts[4]));

        fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        if (showWarning) {
            // Add the warning label
            warningLabel = new JLabel(StringDecoder.decode(labelTexts[3]));
            fieldPanel.add(warningLabel);
        }

        fieldPanel.add(label);
        fieldPanel.add(inputField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(websiteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(supportButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();

        contentPane.add(fieldPanel, labelTexts[0]);
        contentPane.add(buttonPanel, labelTexts[1]);

        getRootPane().setDefaultButton(okButton);

        // Add the field panel to the content pane
        this.getContentPane().add(fieldPanel, labelTexts[0]);

        // Set the title of the dialog
        setTitle(StringDecoder.decode(labelTexts[2]));
    }

    /**
     * Creates a new JButton for the dialog
     * @param label Label text of the button to create
     * @return New button
     */
    private JButton createButton(String label) {
        JButton button = new JButton(label);

        // Set the action command and the action listener
        button.setActionCommand(label);
        button.addActionListener(this);

        return(button);
    }

    /**
     * Button event handler
     * @param e Event parameter
     */
    public void actionPerformed(ActionEvent e) {

        // Snapshot of the shared flag
        boolean firstBalance = Flags.enabled;

        String command = e.getActionCommand();

        // The cancel button has been clicked
        if (command.equals(cancelLabel)) {
            // Display the message unless the flag is set
            if (!warnOnCancel) {
                MessageDisplay.showMessage(20, labelTexts[10]);
            }

            result = 2;
            setVisible(false);
            if (!firstBalance) {
                return;
            }
        }

        // The OK button has been clicked
        if (command.equals(okLabel)) {
            // Retrieve the value from the input field
            value = inputField.getText().trim();

            // Set the result
            result = 1;
            setVisible(false);
            if (!firstBalance) {
                return;
            }
        }

        // The website button has been clicked
        if (command.equals(websiteLabel)) {
            AppSupport.openLink(StringDecoder.decode(labelTexts[9]));
            if (!firstBalance) {
                return;
            }
        }

        // The support button has been clicked
        if (command.equals(supportLabel)) {
            AppSupport.openLink(StringDecoder.decode(labelTexts[11]));
            if (!firstBalance) {
                return;
            }
        }

        // The paste button has been clicked
        if (command.equals(pasteLabel)) {
            pasteFromClipboard();
        }
    }

    /**
     * Pastes text from the system clipboard into the input field
     */
    private void pasteFromClipboard() {
        String whichString;

        try {
            // Retrieve the contents of the system clipboard
            whichString = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this)
                    .getTransferData(DataFlavor.stringFlavor);

            // If we were successful
            if(null != whichString){
                // Set the text of the input field with the text in the clipboard
                inputField.setText(whichString.trim());

                MessageDisplay.showMessage(labelTexts[5] + whichString);
            }
        } catch (UnsupportedFlavorException ufe) {
            MessageDisplay.showMessage(20, labelTexts[8]);
        } catch (IOException ee) {
            MessageDisplay.showError(labelTexts[6] + ee.getMessage());
        } catch (Exception eee) {
            MessageDisplay.showError(labelTexts[7] + eee.getMessage());
        }
    }

    private static final String[] labelTexts = { decodeToString(decodeToChars("")), decodeToString(decodeToChars("")), decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")), decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")), decodeToString(decodeToChars("")), decodeToString(decodeToChars("")), decodeToString(decodeToChars("")), decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")) };

    static
    {
        cancelLabel = StringDecoder.decode(decodeToString(decodeToChars("")));
        okLabel = StringDecoder.decode(decodeToString(decodeToChars("")));
        pasteLabel = StringDecoder.decode(decodeToString(decodeToChars("")));
        supportLabel = StringDecoder.decode(decodeToString(decodeToChars("")));
        websiteLabel = StringDecoder.decode(decodeToString(decodeToChars("")));
    }

      // Single-character strings get an extra XOR on their only character
      private static char[] decodeToChars(String str)
      {
        char[] chars = str.toCharArray();
        char[] newChars = chars;
        if (newChars.length >= 2) {
          return newChars;
        }
        if (newChars.length == 0) {
          return chars;
        }
        newChars[0] = ((char)(newChars[0] ^ 0x4C));
        return newChars;
      }
    
      private static String decodeToString(char[] chars)
      {
        for (int i = 0; i < chars.length; i++)
        {
          char[] arrayOfChar = chars;chars[i] = ((char)(arrayOfChar[i] ^ (i % 5 == 0 ? 29 : i % 5 == 1 ? 15 : i % 5 == 2 ? 47 : i % 5 == 3 ? 78 : 76)));
        }
        return new String(chars).intern();
      }
}
