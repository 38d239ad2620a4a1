package com.brabeza.printing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Page setup dialog.
 */
public class PageSetupDialog {

    /**
     * Store orientation.
     */
    private int orientation = 0;
    private PageSetupDialog previousDialog = null;
    /**
     * Paper sizes read from the paper data file.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    private static ArrayList<PaperSize> cachedPaperSizes = null;

    private static final String dataFilePath = AppSupport.getLogDir() + message("");

    /**
     * Current margins.
     */
    private double leftMargin = 0.0f;
    private double topMargin = 0.0f;
    private double bottomMargin = 0.0f;
    private double rightMargin = 0.0f;

    /**
     * Current horizontal and vertical page size.
     */
    private double paperWidth = 0.0f;
    private double paperHeight = 0.0f;

    /**
     * Current paper size.
     */
    private int paperSizeIndex = 0;

    /**
     * The dialog's current scale mode.
     */
    private String scaleMode = "";

    /**
     * Adjustable zooming percent. Can be a user entered value even if a different
     * scale mode style was chosen.
     */
    private int zoomPercent = 0;

    /**
     * Number of pages wide/tall for the document that should be scaled to.
     */
    private int pagesWide = 0;
    private int pagesTall = 0;

    /**
     * Print quality.
     */
    private String printQuality = "";

    /**
     * Set to true if the document is always printed in the center of the page.
     */
    private boolean centered = false;

    /**
     * Set to true if the header should be printed on each page.
     */
    private boolean showHeaders = false;

    /**
     * The page setup dialog.
     */
    private JFrame dialog = null;

    /**
     * Parent of the page setup dialog.
     */
    private JFrame owner = null;

    // GUI components for the paper tab.
    JComboBox paperSizeCombo;
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;

    // Orientation radio buttons.
    JRadioButton portraitButton;
    JRadioButton landscapeButton;

    // Zoom pane radio buttons and corresponding text fields.
    JRadioButton percentButton;
    JRadioButton fitPagesButton;
    JTextField scaleField;
    JTextField pagesField;
    JComboBox fitDirectionCombo;

    // components on the options tab.
    JCheckBox showHeadersBox;
    JComboBox printQualityCombo;
    JCheckBox centeredBox;

    /**
     * Default constructor.
     */
    public PageSetupDialog() {

        // load the stored settings.
        loadSettings();
    }

    /**
     * Load contents of the paper names data file if the file is found and return the list.
     *
     * @return the loaded paper sizes, or the cached ones if the data file is missing. Empty if nothing could be
     * loaded.
     */
    public static ArrayList<PaperSize> loadPaperSizes() {
        paperSizes = new ArrayList<PaperSize>();

        try {

            // declarations
            Attribute name = null;
            Attribute nameUniqueValue = null;
            Attribute sizeWidth = null;
            Attribute sizeHeight = null;
            Element e = null;
            FileReader fileReader = null;

            try {
                fileReader = new FileReader(dataFilePath);
            } catch (FileNotFoundException fnfe) {

                // attempt to use the cached paper sizes
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                // report the missing file
                String explicitFilePath = dataFilePath + STRINGS[48];
                MessageDisplay.log(explicitFilePath);
                reportError(STRINGS[47], explicitFilePath);
                return paperSizes;
            }

            InputSource src = new InputSource(fileReader);

            SAXBuilder saxBuilder = new SAXBuilder();
            // external entities are not resolved
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document xmlDoc;
            try {
                xmlDoc = saxBuilder.build(src);
            } finally {
                fileReader.close();
            }
            Element rootElement = xmlDoc.getRootElement();

            List paperTypes = rootElement.getChildren(STRINGS[46]);

            int typeCount = paperTypes.size();
            for (int count = 0; count < typeCount; count++) {

                e = (Element) paperTypes.get(count);

                // get the paper name information.
                name = e.getAttribute(STRINGS[52]);
                String nameShort = name != null ? name.getValue() : "";

                nameUniqueValue = e.getAttribute(STRINGS[51]);
                String nameFinal = nameUniqueValue != null ? nameUniqueValue.getValue() : "";

                // get the paper width
                sizeWidth = e.getAttribute(STRINGS[54]);
                String widthValue = sizeWidth != null ? sizeWidth.getValue() : "";
                int nWidth = Integer.parseInt(widthValue);

                // get the paper height
                sizeHeight = e.getAttribute(STRINGS[53]);
                String heightValue = sizeHeight != null ? sizeHeight.getValue() : "";
                int nHeight = Integer.parseInt(heightValue);

                // save new paper size.
                paperSizes.add(new PaperSize(nameShort, nameFinal, nWidth, nHeight));
            }

            reportError(STRINGS[47], STRINGS[49] + paperSizes.size());

        } catch (Exception exc) {

            MessageDisplay.log(exc.getMessage());

            reportError(STRINGS[47],
                    STRINGS[50] + exc.getMessage() + STRINGS[33] + exc.getClass().getName());
        }

        // save the found paper sizes, for possible later use
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }

        return paperSizes;
    }

    /**
     * Retrieve the page orientation.
     *
     * @return int 0 for landscape or 1 for portrait.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Set the page orientation to landscape or portrait.
     *
     * @param newOrientation The orientation to be set: 0 for landscape or 1 for portrait.
     */
    public void setOrientation(int newOrientation) {
        orientation = newOrientation;
    }

    /**
     * Retrieve left margin value.
     *
     * @return double the left margin.
     */
    public double getLeftMargin() {
        return leftMargin;
    }

    /**
     * Retrieve top margin value.
     *
     * @return double the top margin.
     */
    public double getTopMargin() {
        return topMargin;
    }

    /**
     * Retrieve bottom margin value.
     *
     * @return double the bottom margin.
     */
    public double getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Retrieve right margin value.
     *
     * @return double the right margin.
     */
    public double getRightMargin() {
        return rightMargin;
    }

    /**
     * Retrieve current paper height.
     *
     * @return double the paper height.
     */
    public double getPaperHeight() {
        return paperHeight;
    }

    /**
     * Retrieve current paper width.
     *
     * @return double the paper width.
     */
    public double getPaperWidth() {
        return paperWidth;
    }

    /**
     * Retrieve current paper size index.
     *
     * @return int the paper size index.
     */
    public int getPaperSizeIndex() {
        return paperSizeIndex;
    }

    /**
     * Retrieve current scale mode.
     *
     * @return String the scale mode.
     */
    public String getScaleMode() {
        return scaleMode;
    }

    /**
     * Retrieve current adjustable zooming percent.
     *
     * @return int the adjustable zooming percent.
     */
    public int getZoomPercent() {
        return zoomPercent;
    }

    /**
     * Retrieve current pages wide value for scaling to.
     *
     * @return int the pages wide value for scaling to.
     */
    public int getPagesWide() {
        return pagesWide;
    }

    /**
     * Retrieve current pages tall value for scaling to.
     *
     * @return int the pages tall value for scaling to.
     */
    public int getPagesTall() {
        return pagesTall;
    }

    /**
     * Retrieve current print quality value.
     *
     * @return String the print quality value.
     */
    public String getPrintQuality() {
        return printQuality;
    }

    /**
     * Is text centred on the page.
     */
    public boolean isCentered() {
        return centered;
    }

    /**
     * Should headers be shown on each page.
     */
    public boolean isShowHeaders() {
        return showHeaders;
    }

    /**
     * Repaint the parent and hide display.
     */
    public void hideAndRefresh() {
        if (null != dialog) {
            dialog.setVisible(false);
        }
        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Show the page setup dialog.
     *
     * @param parent The parent of the page setup dialog.
     * @return Always 0.
     */
    public int showDialog(JFrame parent) {
        int status = 0;

        this.owner = parent;

        // build the dialog only if it has not yet been instantiated.
        if (dialog == null) {

            // Create dialog window.
            dialog = new JFrame(RuntimeSupport.translateResource(STRINGS[0]));
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            // set the application icon
            ImageIcon frameIcon = new ImageIcon(AppSupport.getIconImage());
            dialog.setIconImage(frameIcon.getImage());

            // set listeners
            dialog.addWindowListener(new PageSetupWindowListener(this));

            // Set pane to be the Swing container returned by the createContentPane() method.
            dialog.setContentPane(createContentPane());

            double offset = 35.0;
            Point parentLocation = SPVFrame.mainFrame.getLocation();
            double dialogX = parentLocation.getX() + offset;
            double dialogY = parentLocation.getY() + offset;
            dialog.setLocation((int) dialogX, (int) dialogY);

            // Size the dialog.
            double fontScaler = AppSupport.isSupportedLocale() ? 1.2 : 1.0;
            int fixedWidth = (int) (350f * AppSupport.getScale() * fontScaler);
            int fixedHeight = (int) (290f * AppSupport.getScale());
            dialog.setSize(fixedWidth, fixedHeight);
        }

        // Reload the stored settings before the dialog is displayed.
        loadSettings();
        refreshFields();

        // Show dialog.
        dialog.setVisible(true);
        dialog.validate();

        // save previous dialog values
        previousDialog = new PageSetupDialog();

        return status;
    }

    /**
     * Return the paper names as a Vector array.
     *
     * @return Vector array of paper names as Strings.
     */
    private Vector<String> getPaperSizeNames() {
        Vector names = new Vector();

        int count = paperSizes.size();
        for (int x = 0; x < count; x++) {
            PaperSize paperSize = paperSizes.get(x);
            names.add(paperSize.getName());
        }
        return names;
    }


    //////////////////
    // GUI components
    //////////////////

    /**
     * Creates and places Swing components into the content pane.
     *
     * @return JPanel Content pane for the window.
     */
    private JPanel createContentPane() {
        JPanel contentPane = new JPanel();                  // Create object.
        GridBagLayout parentLayout = new GridBagLayout();   // Create objects for grid bag layout.
        GridBagConstraints c = new GridBagConstraints();

        // The gridx, gridy, gridwidth, gridheight, and weightx/weighty components of the GridBagConstraint
        // control the layout.

        contentPane.setLayout(parentLayout); // install layout manager.

        // Create TabbedPane to hold settings
        JTabbedPane tabbed_pane = new JTabbedPane();

        //-------------------------------------------------------
        // Create Paper Tab
        //-------------------------------------------------------

        // Create panel object for paper settings and set its layout manager.
        JPanel paper_page_panel = new JPanel();
        JComboBox paper_size_combo_box;
        JLabel paper_size_label;
        JLabel paper_orientation_label;
        JLabel paper_scaling_label;

        // set layout manager and radio button groups
        ButtonGroup group = new ButtonGroup();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints tab_constraints = new GridBagConstraints();
        paper_page_panel.setLayout(layout);

        // create and add labels to panel.
        paper_size_label = new JLabel(RuntimeSupport.translateResource(STRINGS[12]));
        tab_constraints.gridx = 1;
        tab_constraints.gridy = 1;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(15, 5, 0, 0);
        layout.setConstraints(paper_size_label, tab_constraints);
        paper_page_panel.add(paper_size_label);

        // create and add orientation label to panel
        paper_orientation_label = new JLabel(RuntimeSupport.translateResource(STRINGS[19]));
        tab_constraints.gridx = 1;
        tab_constraints.gridy = 2;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(10, 5, 0, 0);
        layout.setConstraints(paper_orientation_label, tab_constraints);
        paper_page_panel.add(paper_orientation_label);

        // create and add scaling label to panel.
        paper_scaling_label = new JLabel(RuntimeSupport.translateResource(STRINGS[16]));
        tab_constraints.gridx = 1;
        tab_constraints.gridy = 3;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(10, 5, 0, 0);
        layout.setConstraints(paper_scaling_label, tab_constraints);
        paper_page_panel.add(paper_scaling_label);

        // create and add paper sizes combo box.
        paper_size_combo_box = new JComboBox(getPaperSizeNames());
        tab_constraints.gridx = 2;
        tab_constraints.gridy = 1;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(15, 0, 0, 0);
        layout.setConstraints(paper_size_combo_box, tab_constraints);
        paper_page_panel.add(paper_size_combo_box);
        paperSizeCombo = paper_size_combo_box;

        // create and add percent radio button.
        percentButton = new JRadioButton(RuntimeSupport.translateResource(STRINGS[26]) + " ");
        group.add(percentButton);
        tab_constraints.gridx = 1;
        tab_constraints.gridy = 4;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(10, 15, 0, 0);
        layout.setConstraints(percentButton, tab_constraints);
        paper_page_panel.add(percentButton);

        // create and add fit pages button.
        fitPagesButton = new JRadioButton(RuntimeSupport.translateResource(STRINGS[14]));
        fitPagesButton.setSelected(true);
        group.add(fitPagesButton);
        tab_constraints.gridx = 1;
        tab_constraints.gridy = 5;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.WEST;
        tab_constraints.insets = new Insets(3, 15, 20, 0);
        layout.setConstraints(fitPagesButton, tab_constraints);
        paper_page_panel.add(fitPagesButton);

        // Add orientation panel to paper panel.
        JPanel orientation_panel = new JPanel();
        ButtonGroup orientation_group = new ButtonGroup();
        GridBagLayout orientation_layout = new GridBagLayout();
        GridBagConstraints orientation_constraints = new GridBagConstraints();
        orientation_panel.setLayout(orientation_layout);

        // create and add portrait button to orientation panel.
        portraitButton = new JRadioButton(RuntimeSupport.translateResource(STRINGS[18]));
        portraitButton.setSelected(true);
        orientation_group.add(portraitButton);
        orientation_constraints.gridx = 0;
        orientation_constraints.gridy = 0;
        orientation_constraints.gridwidth = 3;
        orientation_constraints.gridheight = 1;
        orientation_constraints.fill = GridBagConstraints.NONE;
        orientation_constraints.weightx = 1.0;
        orientation_constraints.weighty = 0.0;
        orientation_constraints.anchor = GridBagConstraints.WEST;
        orientation_layout.setConstraints(portraitButton, orientation_constraints);
        orientation_panel.add(portraitButton);

        // create and add landscape button to orientation panel.
        landscapeButton = new JRadioButton(RuntimeSupport.translateResource(STRINGS[15]));
        orientation_group.add(landscapeButton);
        orientation_constraints.gridx = 3;
        orientation_constraints.gridy = 0;
        orientation_constraints.gridwidth = 2;
        orientation_constraints.gridheight = 1;
        orientation_constraints.fill = GridBagConstraints.NONE;
        orientation_constraints.weightx = 1.0;
        orientation_constraints.weighty = 0.0;
        orientation_constraints.anchor = GridBagConstraints.WEST;
        orientation_constraints.insets = new Insets(0, 15, 0, 0);
        orientation_layout.setConstraints(landscapeButton, orientation_constraints);
        orientation_panel.add(landscapeButton);

        // Add orientation panel.
        tab_constraints.gridx = 2;
        tab_constraints.gridy = 2;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.NONE;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.NORTHWEST;
        tab_constraints.insets = new Insets(10, 0, 0, 0);
        layout.setConstraints(orientation_panel, tab_constraints);
        paper_page_panel.add(orientation_panel);

        // Add scale panel.
        JPanel scale_panel = new JPanel();
        GridBagLayout scale_layout = new GridBagLayout();
        GridBagConstraints scale_constraints = new GridBagConstraints();
        scale_panel.setLayout(scale_layout);

        // Add scale text fields.
        scaleField = new JTextField();
        scale_constraints.gridx = 0;
        scale_constraints.gridy = 0;
        scale_constraints.gridwidth = 1;
        scale_constraints.gridheight = 1;
        scale_constraints.fill = GridBagConstraints.HORIZONTAL;
        scale_constraints.weightx = 1.0;
        scale_constraints.weighty = 0.0;
        scale_constraints.anchor = GridBagConstraints.WEST;
        scale_constraints.insets = new Insets(0, 5, 0, 0);
        scale_layout.setConstraints(scaleField, scale_constraints);
        scale_panel.add(scaleField);

        JLabel percent_label = new JLabel(RuntimeSupport.translateResource(STRINGS[1]));
        scale_constraints.gridx = 1;
        scale_constraints.gridy = 0;
        scale_constraints.gridwidth = 1;
        scale_constraints.gridheight = 1;
        scale_constraints.fill = GridBagConstraints.NONE;
        scale_constraints.weightx = 0.0;
        scale_constraints.weighty = 0.0;
        scale_constraints.anchor = GridBagConstraints.WEST;
        scale_constraints.insets = new Insets(0, 5, 0, 0);
        scale_layout.setConstraints(percent_label, scale_constraints);
        scale_panel.add(percent_label);

        tab_constraints.gridx = 2;
        tab_constraints.gridy = 4;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.HORIZONTAL;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.NORTHWEST;
        tab_constraints.insets = new Insets(10, 0, 0, 0);
        layout.setConstraints(scale_panel, tab_constraints);
        paper_page_panel.add(scale_panel);

        // Add page panel.
        JPanel page_panel = new JPanel();
        GridBagLayout page_layout = new GridBagLayout();
        GridBagConstraints page_constraints = new GridBagConstraints();
        page_panel.setLayout(page_layout);

        // Add page text fields.
        pagesField = new JTextField();
        page_constraints.gridx = 0;
        page_constraints.gridy = 0;
        page_constraints.gridwidth = 1;
        page_constraints.gridheight = 1;
        page_constraints.fill = GridBagConstraints.HORIZONTAL;
        page_constraints.weightx = 1.0;
        page_constraints.weighty = 0.0;
        page_constraints.anchor = GridBagConstraints.WEST;
        page_constraints.insets = new Insets(0, 5, 20, 0);
        page_layout.setConstraints(pagesField, page_constraints);
        page_panel.add(pagesField);

        String[] horizontalVertical = {RuntimeSupport.translateResource(STRINGS[7]),
                RuntimeSupport.translateResource(STRINGS[4])};

        // Add horizontal-vertical combo box.
        fitDirectionCombo = new JComboBox(horizontalVertical);
        page_constraints.gridx = 1;
        page_constraints.gridy = 0;
        page_constraints.gridwidth = 1;
        page_constraints.gridheight = 1;
        page_constraints.fill = GridBagConstraints.HORIZONTAL;
        page_constraints.weightx = 1.0;
        page_constraints.weighty = 0.0;
        page_constraints.anchor = GridBagConstraints.WEST;
        page_constraints.insets = new Insets(0, 5, 20, 0);
        page_layout.setConstraints(fitDirectionCombo, page_constraints);
        page_panel.add(fitDirectionCombo);

        tab_constraints.gridx = 2;
        tab_constraints.gridy = 5;
        tab_constraints.gridwidth = 1;
        tab_constraints.gridheight = 1;
        tab_constraints.fill = GridBagConstraints.HORIZONTAL;
        tab_constraints.weightx = 0.0;
        tab_constraints.weighty = 0.0;
        tab_constraints.anchor = GridBagConstraints.NORTHWEST;
        tab_constraints.insets = new Insets(3, 0, 0, 0);
        layout.setConstraints(page_panel, tab_constraints);
        paper_page_panel.add(page_panel);

        // Add paper tab.
        tabbed_pane.addTab(RuntimeSupport.translateResource(STRINGS[5]), paper_page_panel);

        //-------------------------------------------------------
        // Create margins Tab
        //-------------------------------------------------------

        // Create panel object for margins settings and set its layout manager.
        JPanel margins_panel = new JPanel();
        GridBagLayout margins_layout = new GridBagLayout();
        GridBagConstraints margins_constraints = new GridBagConstraints();
        margins_panel.setLayout(margins_layout);

        // create and add labels for left and right margins.
        JLabel margins_label = new JLabel(RuntimeSupport.translateResource(STRINGS[21]));
        margins_constraints.gridx = 2;
        margins_constraints.gridy = 1;
        margins_constraints.gridwidth = 5;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.NONE;
        margins_constraints.weightx = 0.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 10, 10, 0);
        margins_layout.setConstraints(margins_label, margins_constraints);
        margins_panel.add(margins_label);

        JLabel left_margin_label = new JLabel(RuntimeSupport.translateResource(STRINGS[11]));
        margins_constraints.gridx = 2;
        margins_constraints.gridy = 2;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.NONE;
        margins_constraints.weightx = 0.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.NORTH;
        margins_constraints.insets = new Insets(10, 15, 0, 0);
        margins_layout.setConstraints(left_margin_label, margins_constraints);
        margins_panel.add(left_margin_label);

        JLabel top_margin_label = new JLabel(RuntimeSupport.translateResource(STRINGS[25]));
        margins_constraints.gridx = 2;
        margins_constraints.gridy = 3;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.NONE;
        margins_constraints.weightx = 0.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 15, 0, 0);
        margins_layout.setConstraints(top_margin_label, margins_constraints);
        margins_panel.add(top_margin_label);

        leftMarginField = new JTextField();
        margins_constraints.gridx = 4;
        margins_constraints.gridy = 2;
        margins_constraints.gridwidth = 3;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.HORIZONTAL;
        margins_constraints.weightx = 1.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 5, 0, 0);
        margins_layout.setConstraints(leftMarginField, margins_constraints);
        margins_panel.add(leftMarginField);

        topMarginField = new JTextField();
        margins_constraints.gridx = 4;
        margins_constraints.gridy = 3;
        margins_constraints.gridwidth = 3;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.HORIZONTAL;
        margins_constraints.weightx = 1.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 5, 0, 0);
        margins_layout.setConstraints(topMarginField, margins_constraints);
        margins_panel.add(topMarginField);

        JLabel right_margin_label = new JLabel(RuntimeSupport.translateResource(STRINGS[2]));
        margins_constraints.gridx = 7;
        margins_constraints.gridy = 2;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.NONE;
        margins_constraints.weightx = 0.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 15, 0, 0);
        margins_layout.setConstraints(right_margin_label, margins_constraints);
        margins_panel.add(right_margin_label);

        JLabel bottom_margin_label = new JLabel(RuntimeSupport.translateResource(STRINGS[8]));
        margins_constraints.gridx = 7;
        margins_constraints.gridy = 3;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.NONE;
        margins_constraints.weightx = 0.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 15, 0, 0);
        margins_layout.setConstraints(bottom_margin_label, margins_constraints);
        margins_panel.add(bottom_margin_label);

        rightMarginField = new JTextField();
        margins_constraints.gridx = 9;
        margins_constraints.gridy = 2;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.HORIZONTAL;
        margins_constraints.weightx = 1.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 5, 0, 0);
        margins_layout.setConstraints(rightMarginField, margins_constraints);
        margins_panel.add(rightMarginField);

        bottomMarginField = new JTextField();
        margins_constraints.gridx = 9;
        margins_constraints.gridy = 3;
        margins_constraints.gridwidth = 2;
        margins_constraints.gridheight = 1;
        margins_constraints.fill = GridBagConstraints.HORIZONTAL;
        margins_constraints.weightx = 1.0;
        margins_constraints.weighty = 0.0;
        margins_constraints.anchor = GridBagConstraints.WEST;
        margins_constraints.insets = new Insets(10, 5, 0, 0);
        margins_layout.setConstraints(bottomMarginField, margins_constraints);
        margins_panel.add(bottomMarginField);

        // Add margins tab.
        tabbed_pane.addTab(RuntimeSupport.translateResource(STRINGS[17]), margins_panel);

        //-------------------------------------------------------
        // Create render options Tab
        //-------------------------------------------------------

        JPanel options_panel = new JPanel();
        GridBagLayout options_layout = new GridBagLayout();
        GridBagConstraints options_constraints = new GridBagConstraints();
        options_panel.setLayout(options_layout);

        // add show headers check box.
        showHeadersBox = new JCheckBox(RuntimeSupport.translateResource(STRINGS[20]));
        showHeadersBox.setSelected(true);
        options_constraints.gridx = 2;
        options_constraints.gridy = 2;
        options_constraints.gridwidth = 1;
        options_constraints.gridheight = 1;
        options_constraints.fill = GridBagConstraints.NONE;
        options_constraints.weightx = 0.0;
        options_constraints.weighty = 0.0;
        options_constraints.anchor = GridBagConstraints.WEST;
        options_constraints.insets = new Insets(10, 20, 0, 0);
        options_layout.setConstraints(showHeadersBox, options_constraints);
        options_panel.add(showHeadersBox);

        // add panel for print quality and its combo box
        JPanel print_quality_panel = new JPanel();
        GridBagLayout print_quality_layout = new GridBagLayout();
        GridBagConstraints print_quality_constraints = new GridBagConstraints();
        print_quality_panel.setLayout(print_quality_layout);

        JLabel quality_label = new JLabel(RuntimeSupport.translateResource(STRINGS[10]));
        print_quality_constraints.gridx = 0;
        print_quality_constraints.gridy = 0;
        print_quality_constraints.gridwidth = 1;
        print_quality_constraints.gridheight = 1;
        print_quality_constraints.fill = GridBagConstraints.NONE;
        print_quality_constraints.weightx = 0.0;
        print_quality_constraints.weighty = 0.0;
        print_quality_constraints.anchor = GridBagConstraints.WEST;
        print_quality_layout.setConstraints(quality_label, print_quality_constraints);
        print_quality_panel.add(quality_label);

        String[] resolutions = {RuntimeSupport.translateResource(STRINGS[27]),
                RuntimeSupport.translateResource(STRINGS[28])};

        printQualityCombo = new JComboBox(resolutions);
        print_quality_constraints.gridx = 1;
        print_quality_constraints.gridy = 0;
        print_quality_constraints.gridwidth = 1;
        print_quality_constraints.gridheight = 1;
        print_quality_constraints.fill = GridBagConstraints.NONE;
        print_quality_constraints.weightx = 0.0;
        print_quality_constraints.weighty = 0.0;
        print_quality_constraints.anchor = GridBagConstraints.WEST;
        print_quality_constraints.insets = new Insets(0, 10, 0, 0);
        print_quality_layout.setConstraints(printQualityCombo, print_quality_constraints);
        print_quality_panel.add(printQualityCombo);

        JLabel dpi_label = new JLabel(RuntimeSupport.translateResource(STRINGS[3]));
        print_quality_constraints.gridx = 2;
        print_quality_constraints.gridy = 0;
        print_quality_constraints.gridwidth = 1;
        print_quality_constraints.gridheight = 1;
        print_quality_constraints.fill = GridBagConstraints.HORIZONTAL;
        print_quality_constraints.weightx = 1.0;
        print_quality_constraints.weighty = 1.0;
        print_quality_constraints.anchor = GridBagConstraints.NORTH;
        print_quality_constraints.insets = new Insets(0, 10, 0, 0);
        print_quality_layout.setConstraints(dpi_label, print_quality_constraints);
        print_quality_panel.add(dpi_label);

        // add print quality panel
        options_constraints.gridx = 2;
        options_constraints.gridy = 4;
        options_constraints.gridwidth = 1;
        options_constraints.gridheight = 1;
        options_constraints.fill = GridBagConstraints.NONE;
        options_constraints.weightx = 0.0;
        options_constraints.weighty = 0.0;
        options_constraints.anchor = GridBagConstraints.NORTHWEST;
        options_constraints.insets = new Insets(10, 22, 0, 0);
        options_layout.setConstraints(print_quality_panel, options_constraints);
        options_panel.add(print_quality_panel);

        // add centered check box
        centeredBox = new JCheckBox(RuntimeSupport.translateResource(STRINGS[13]));
        options_constraints.gridx = 2;
        options_constraints.gridy = 3;
        options_constraints.gridwidth = 1;
        options_constraints.gridheight = 1;
        options_constraints.fill = GridBagConstraints.HORIZONTAL;
        options_constraints.weightx = 1.0;
        options_constraints.weighty = 0.0;
        options_constraints.anchor = GridBagConstraints.NORTH;
        options_constraints.insets = new Insets(10, 20, 0, 0);
        options_layout.setConstraints(centeredBox, options_constraints);
        options_panel.add(centeredBox);

        // Add options tab.
        tabbed_pane.addTab(RuntimeSupport.translateResource(STRINGS[22]), options_panel);

        // Add tabbed pane to content pane.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        parentLayout.setConstraints(tabbed_pane, c);
        contentPane.add(tabbed_pane);

        // Create panel to hold command buttons and set its layout manager
        JPanel button_panel = new JPanel();
        GridBagLayout button_layout = new GridBagLayout();
        GridBagConstraints button_constraints = new GridBagConstraints();
        button_panel.setLayout(button_layout);

        // Add Preview button
        JButton preview_button = new JButton(RuntimeSupport.translateResource(STRINGS[24]));
        button_constraints.gridx = 0;
        button_constraints.gridy = 0;
        button_constraints.gridwidth = 1;
        button_constraints.gridheight = 1;
        button_constraints.fill = GridBagConstraints.NONE;
        button_constraints.weightx = 0.0;
        button_constraints.weighty = 0.0;
        button_constraints.anchor = GridBagConstraints.NORTH;
        button_constraints.insets = new Insets(10, 7, 0, 7);
        button_layout.setConstraints(preview_button, button_constraints);
        button_panel.add(preview_button);

        // Add save settings button
        JButton save_button = new JButton(RuntimeSupport.translateResource(STRINGS[23]));
        button_constraints.gridx = 1;
        button_constraints.gridy = 0;
        button_constraints.gridwidth = 1;
        button_constraints.gridheight = 1;
        button_constraints.fill = GridBagConstraints.NONE;
        button_constraints.weightx = 0.0;
        button_constraints.weighty = 0.0;
        button_constraints.anchor = GridBagConstraints.NORTH;
        button_constraints.insets = new Insets(10, 7, 0, 7);
        button_layout.setConstraints(save_button, button_constraints);
        button_panel.add(save_button);

        // Add OK button
        JButton ok_button = new JButton(RuntimeSupport.translateResource(STRINGS[6]));
        button_constraints.gridx = 2;
        button_constraints.gridy = 0;
        button_constraints.gridwidth = 1;
        button_constraints.gridheight = 1;
        button_constraints.fill = GridBagConstraints.NONE;
        button_constraints.weightx = 0.0;
        button_constraints.weighty = 0.0;
        button_constraints.anchor = GridBagConstraints.NORTH;
        button_constraints.insets = new Insets(10, 7, 0, 7);
        button_layout.setConstraints(ok_button, button_constraints);
        button_panel.add(ok_button);

        // Add Close button
        JButton close_button = new JButton(RuntimeSupport.translateResource(STRINGS[9]));
        button_constraints.gridx = 3;
        button_constraints.gridy = 0;
        button_constraints.gridwidth = 1;
        button_constraints.gridheight = 1;
        button_constraints.fill = GridBagConstraints.NONE;
        button_constraints.weightx = 0.0;
        button_constraints.weighty = 0.0;
        button_constraints.anchor = GridBagConstraints.NORTH;
        button_constraints.insets = new Insets(10, 7, 0, 7);
        button_layout.setConstraints(close_button, button_constraints);
        button_panel.add(close_button);

        // Add buttons panel.
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTH;
        parentLayout.setConstraints(button_panel, c);
        contentPane.add(button_panel);

        /////////////////////
        // ADD EVENT HANDLERS
        /////////////////////

        /**
         * Ok button handler.
         */
        ok_button.addActionListener(new PageSetupOkListener(this));

        /**
         * Close button handler.
         */
        close_button.addActionListener(new PageSetupCloseListener(this));

        /**
         * Save button handler.
         */
        save_button.addActionListener(new PageSetupSaveListener(this));

        /**
         * Preview button handler.
         */
        preview_button.addActionListener(new PageSetupPreviewListener(this));

        /**
         * Limit the scale field to values from 1 to 100.
         */
        scaleField.setInputVerifier(new IntegerRangeVerifier(1, 100));

        /**
         * Refresh all the fields to make sure they have accurate information.
         */
        refreshFields();

        return contentPane;
    }

    /**
     * Refresh all the dialog field values.
     */
    private void refreshFields() {
        // set the paper size box index, none when the stored one is not in the list
        paperSizeCombo.setSelectedIndex(paperSizeIndex < paperSizeCombo.getItemCount() ? paperSizeIndex : -1);

        // get the margin values in inches.
        double left_margin = leftMargin / 72.0;
        double top_margin = topMargin / 72.0;
        double right_margin = paperWidth == 0.0 ? 0.0 : ((paperWidth - rightMargin) - leftMargin) / 72.0;
        double bottom_margin = ((paperHeight - bottomMargin) - topMargin) / 72.0;

        // format them for output.
        DecimalFormat margin_formatter = new DecimalFormat();
        margin_formatter.setMaximumFractionDigits(2);
        margin_formatter.setMinimumFractionDigits(0);
        String left_margin_string = margin_formatter.format(left_margin);
        String top_margin_string = margin_formatter.format(top_margin);
        String right_margin_string = margin_formatter.format(right_margin);
        String bottom_margin_string = margin_formatter.format(bottom_margin);

        // set up margins text fields.
        leftMarginField.setText(left_margin_string);
        topMarginField.setText(top_margin_string);
        rightMarginField.setText(right_margin_string);
        bottomMarginField.setText(bottom_margin_string);

        // set the proper orientation radio button.
        if (paperWidth > paperHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        // set the proper percent/fit to pages radio button selection
        boolean isPercentMode = scaleMode.equals(RuntimeSupport.translateResource(STRINGS[30]));
        percentButton.setSelected(isPercentMode);
        fitPagesButton.setSelected(!isPercentMode);

        // set the scaling field values and combo box.
        scaleField.setText(Integer.toString(zoomPercent));

        if (scaleMode.equals(STRINGS[29])) {
            pagesField.setText(Integer.toString(pagesTall));
            fitDirectionCombo.setSelectedIndex(1);
        } else {
            pagesField.setText(Integer.toString(pagesWide));
            fitDirectionCombo.setSelectedIndex(0);
        }

        // set the show header check box selection.
        showHeadersBox.setSelected(showHeaders);

        // set the print quality combo box selection.
        printQualityCombo.setSelectedItem(printQuality);

        // set the centered check box selection
        centeredBox.setSelected(centered);
    }

    /**
     * Read the dialog fields and store them in the application settings.
     *
     * @return int The status of whether the settings were valid. 0 for success and -1 in case a
     * NumberFormatException was thrown by a dialog field.
     */
    private int saveSettings() {
        double left = 0.0f;
        double right = 0.0f;
        double top = 0.0f;
        double bottom = 0.0f;

        String left_str = "";
        String right_str = "";
        String top_str = "";
        String bottom_str = "";
        String percent = "";

        // return result.
        int result = 0;
        int paperIndex = 0;

        // first, look up the dimensions of the selected paper size
        try {
            paperIndex = paperSizeCombo.getSelectedIndex();
            int paperSizesCount = paperSizes.size();
            if (paperSizesCount > 0) {
                PaperSize paperSize = paperSizes.get(paperIndex);
                paperWidth = paperSize.getWidth();
                paperHeight = paperSize.getHeight();
            }
        } catch (Exception exc) {
            reportError(STRINGS[41],
                    STRINGS[44] + exc.getClass().getName() +
                            STRINGS[33] + exc.getMessage());
        }

        // retrieve the paper orientation and save it
        try {
            if (landscapeButton.isSelected() && paperWidth > 0.0) {

                setOrientation(PageFormat.LANDSCAPE);

                // swap the page height and width.
                double width = paperWidth;
                paperWidth = paperHeight;
                paperHeight = width;
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception exc) {
            reportError(STRINGS[41],
                    STRINGS[37] + exc.getClass().getName() +
                            STRINGS[33] + exc.getMessage());
        } /* end retrieve orientation settings */

        try {

            // retrieve the margins
            left_str = leftMarginField.getText();
            right_str = rightMarginField.getText();
            top_str = topMarginField.getText();
            bottom_str = bottomMarginField.getText();

            // convert to double.
            try {
                left = Double.parseDouble(left_str);
                right = Double.parseDouble(right_str);
                top = Double.parseDouble(top_str);
                bottom = Double.parseDouble(bottom_str);
            } catch (NumberFormatException e) {
                MessageDisplay.showWarning(RuntimeSupport.translateResource(STRINGS[40]));
                result = -1;
            }
        } catch (Exception exc) {
            reportError(STRINGS[41],
                    STRINGS[31] + exc.getClass().getName() +
                            STRINGS[33] + exc.getMessage());
        } /* end get and transform margins */

        // convert the inches to points
        try {
            leftMargin = (left * 72.0f);
            topMargin = (top * 72.0f);
            rightMargin = paperWidth <= 0.0 ? 0.0 : ((paperWidth - (left * 72.0f)) - (right * 72.0f));
            bottomMargin = ((paperHeight - (top * 72.0f)) - (bottom * 72.0f));
        } catch (Exception exc) {
            reportError(STRINGS[41],
                    STRINGS[34] + exc.getClass().getName() +
                            STRINGS[33] + exc.getMessage());
        } /* end save margins settings */

        if (percentButton.isSelected()) {
            try {
                scaleMode = RuntimeSupport.translateResource(STRINGS[30]);
                percent = scaleField.getText();

                // set the zoom percent for the document.
                try {
                    zoomPercent = Integer.parseInt(percent);
                } catch (NumberFormatException e) {
                    MessageDisplay.showWarning(RuntimeSupport.translateResource(STRINGS[43]));
                    result = -1;
                }
            } catch (Exception exc) {
                reportError(STRINGS[41],
                        STRINGS[39] + exc.getClass().getName() +
                                STRINGS[33] + exc.getMessage());
            }
        } else {
            String fit_pages_value = pagesField.getText();

            // store the pages wide/tall field value
            if (fitDirectionCombo.getSelectedIndex() == 0) {
                try {
                    scaleMode = STRINGS[38];
                    try {
                        pagesWide = Integer.parseInt(fit_pages_value);
                    } catch (NumberFormatException nfe) {
                        // alert user.
                        MessageDisplay.showWarning(RuntimeSupport.translateResource(STRINGS[45]));
                        result = -1;
                    }
                } catch (Exception exc) {
                    reportError(STRINGS[41],
                            STRINGS[36] + exc.getClass().getName() +
                                    STRINGS[33] + exc.getMessage());
                }
            } else {
                try {
                    scaleMode = STRINGS[29];
                    try {
                        pagesTall = Integer.parseInt(fit_pages_value);
                    } catch (NumberFormatException nfe) {
                        // alert user.
                        MessageDisplay.showWarning(RuntimeSupport.translateResource(STRINGS[35]));
                        result = -1;
                    }
                } catch (Exception exc) {
                    reportError(STRINGS[41],
                            STRINGS[42] + exc.getClass().getName() +
                                    STRINGS[33] + exc.getMessage());
                }
            }
        }

        // set the header box selection.
        showHeaders = showHeadersBox.isSelected();

        // set the print quality value from the combo box.
        try {

            printQuality = (String) printQualityCombo.getSelectedItem();

            // set the centered settings value.
            centered = centeredBox.isSelected();
        } catch (Exception exc) {
            reportError(STRINGS[41],
                    STRINGS[32] + exc.getClass().getName() +
                            STRINGS[33] + exc.getMessage());
        } /* end get print quality values */

        // save the settings
        if (result == 0) {
            AppConfig.scaleModeSetting().setString(scaleMode);
            AppConfig.zoomPercentSetting().setInt(zoomPercent);
            AppConfig.pagesWideSetting().setInt(pagesWide);
            AppConfig.pagesTallSetting().setInt(pagesTall);
            AppConfig.showHeadersSetting().setBoolean(showHeaders);
            AppConfig.printQualitySetting().setString(printQuality);
            AppConfig.centeredSetting().setBoolean(centered);
            AppConfig.paperWidthSetting().setDouble(paperWidth);
            AppConfig.paperHeightSetting().setDouble(paperHeight);
            AppConfig.leftMarginSetting().setDouble(leftMargin);
            AppConfig.topMarginSetting().setDouble(topMargin);
            AppConfig.rightMarginSetting().setDouble(rightMargin);
            AppConfig.bottomMarginSetting().setDouble(bottomMargin);
            AppConfig.orientationSetting().setInt(orientation);
            AppConfig.paperSizeIndexSetting().setInt(paperIndex);
        }

        return result;
    }

    /**
     * Close down the dialog and/or save new values.
     */
    private void applyAndClose() {

        // only close if the settings are valid.
        if (saveSettings() == 0) {

            hideAndRefresh();

            // if the print preview is already open, refresh it
            if (SPVFrame.printPreview != null &&
                    SPVFrame.printPreview.isVisible()) {

                // refresh the preview
                SPVFrame.printPreview.setPage(0);
                SPVFrame.printPreview.reload();
                SPVFrame.printPreview.refresh();

                // set the display visible
                SPVFrame.printPreview.setVisible(true);
            }
        }
    }

    /**
     * Restore the values from the previous dialog.
     */
    private void restoreFromPrevious() {

        // copy the values of the dialog created when this one was last shown
        leftMargin = previousDialog.getLeftMargin();
        topMargin = previousDialog.getTopMargin();
        bottomMargin = previousDialog.getBottomMargin();
        rightMargin = previousDialog.getRightMargin();
        paperWidth = previousDialog.getPaperWidth();
        paperHeight = previousDialog.getPaperHeight();
        paperSizeIndex = previousDialog.getPaperSizeIndex();

        scaleMode = previousDialog.getScaleMode();
        zoomPercent = previousDialog.getZoomPercent();
        pagesWide = previousDialog.getPagesWide();
        pagesTall = previousDialog.getPagesTall();

        printQuality = previousDialog.getPrintQuality();
        centered = previousDialog.isCentered();
        showHeaders = previousDialog.isShowHeaders();

        hideAndRefresh();
    }

    /**
     * Save new settings and launch print preview dialog.
     */
    private void applyAndPreview() {
        // save new settings.
        if (saveSettings() != 0) {
            return;
        }

        // if the print preview is already open, refresh it
        if (SPVFrame.printPreview != null && SPVFrame.printPreview.isVisible()) {

            // refresh the preview
            SPVFrame.printPreview.setPage(0);
            SPVFrame.printPreview.reload();
            SPVFrame.printPreview.refresh();

            // set the display visible
            SPVFrame.printPreview.setVisible(true);

        } else {

            // show a new preview
            SPVFrame.mainFrame.showPrintPreview();
        }
    }

    /**
     * Save new settings.
     */
    private void applyAndSave() {
        // save new settings.
        if (saveSettings() != 0) {
            return;
        }
        SettingsWriter.save();
    }

    /**
     * Load the stored settings into the page setup dialog
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();

        paperSizeIndex = AppConfig.paperSizeIndexSetting().getInt();
        paperWidth = AppConfig.paperWidthSetting().getDouble();
        paperHeight = AppConfig.paperHeightSetting().getDouble();

        leftMargin = AppConfig.leftMarginSetting().getDouble();
        topMargin = AppConfig.topMarginSetting().getDouble();
        rightMargin = AppConfig.rightMarginSetting().getDouble();
        bottomMargin = AppConfig.bottomMarginSetting().getDouble();
        scaleMode = AppConfig.scaleModeSetting().getString();
        zoomPercent = AppConfig.zoomPercentSetting().getInt();
        pagesWide = AppConfig.pagesWideSetting().getInt();
        pagesTall = AppConfig.pagesTallSetting().getInt();
        printQuality = AppConfig.printQualitySetting().getString();
        centered = AppConfig.centeredSetting().getBoolean();
        showHeaders = AppConfig.showHeadersSetting().getBoolean();
        orientation = AppConfig.orientationSetting().getInt();
    }

    private static void reportError(String scope, String error) {
        MessageDisplay.log(STRINGS[56] + scope + STRINGS[55] + error);
    }


    // Static methods

    static void applyAndCloseFor(PageSetupDialog psd) {
        psd.applyAndClose();
    }

    static void restoreFromPreviousFor(PageSetupDialog psd) {
        psd.restoreFromPrevious();
    }

    static void applyAndPreviewFor(PageSetupDialog psd) {
        psd.applyAndPreview();
    }

    static void applyAndSaveFor(PageSetupDialog psd) {
        psd.applyAndSave();
    }

    private static java.lang.String message(String input){
        char[] chars = xorToChars(input);
        String xor = xorToString(chars);
        return xor;
    }
    private static char[] xorToChars(String input){
        char[] chars = input.toCharArray();
        if(chars.length > 1) return chars;
        if(chars.length == 1) chars[0] ^= 'M';
        return chars;
    }
    private static String xorToString(char[] chars){
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char b;
            switch (i % 5){
                case 0:
                    b = 'J';
                    break;
                case 1:
                    b = 13;
                    break;
                case 2:
                    b = '"';
                    break;
                case 3:
                    b = '[';
                    break;
                default:
                    b = 'M';
                    break;
            }
            c ^= b;
            result += c + "";
        }
        result = result.intern();
        return result;
    }

    // encoded message strings, decoded once at class load
    private static final String[] STRINGS = {message(""),
            message(""),
            message(""), message(""),
            message(""), message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""), message(""),
            message(""),
            message(""),
            message(""),
            message(""), message(""), message(""),
            message(""), message(""), message(""), message(""), message(""),
            message(""), message(""), message("")};
}
