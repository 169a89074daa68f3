/*
 * Builds and runs the modal add-on import dialog: on the event-dispatch thread it lists the legacy
 * add-on files gathered by ImportUtils, each marked INCOMPLETE, and wires an Import and a Close
 * button. Pressing Import hands the file set to ImportButtonActionListener, which swaps the Import
 * button for a spinner and a label and then reports each file's status from a background thread
 * through putResultAndUpdateUi. That method records any failure at once, then updates the status
 * map and the list text on the event-dispatch thread. When no entry is INCOMPLETE any more, it
 * shows the completion label and restores normal closing. Cancellation is a shared AtomicBoolean
 * that the background task polls, and while importing, closing the window goes through
 * CancelImportWindowListener.
 */
package com.mathworks.addons_import;

import static com.mathworks.addons_import.ImportUtils.BUNDLE;
import static com.mathworks.addons_import.ImportUtils.EMPTY_BORDER;
import static com.mathworks.addons_import.ImportUtils.GAP_IN_PIXELS;
import static com.mathworks.addons_import.ImportUtils.NUM_COLUMNS;
import static com.mathworks.addons_import.ImportUtils.getLegacyAddOnsFiles;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTextArea;
import com.mathworks.util.ResolutionUtils;
import com.mathworks.widgets.BusyAffordance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class ImportDialog
{
    // Define dialog dimensions.
    private static final int DIALOG_WIDTH_IN_PIXELS = ResolutionUtils.scaleSize(768);
    private static final int DIALOG_HEIGHT_IN_PIXELS = ResolutionUtils.scaleSize(270);
    /**
     * The 768 by 270 base size is passed through ResolutionUtils.scaleSize, so the real dialog
     * size depends on the display scaling, as does the scroll pane size below.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(DIALOG_WIDTH_IN_PIXELS, DIALOG_HEIGHT_IN_PIXELS);

    // Dimensions of MJScrollPane:
    private static final int SCROLLPANE_WIDTH_IN_PIXELS = ResolutionUtils.scaleSize(50);
    private static final int SCROLLPANE_HEIGHT_IN_PIXELS = ResolutionUtils.scaleSize(128);
    private static final Dimension SCROLLPANE_SIZE = new Dimension(SCROLLPANE_WIDTH_IN_PIXELS, SCROLLPANE_HEIGHT_IN_PIXELS);

    /**
     * Index 0 for Container.add, which puts a component first in the flow-laid-out buttons panel;
     * updateList also uses it as caret position 0 to scroll the list back to its top.
     */
    private static final int LEFTMOST_POSITION = 0;

    private MJDialog dialog;
    private MJPanel buttonsPanel;
    private MJButton closeButton;
    private MJButton importButton;
    private MJLabel importingLabel;
    private BusyAffordance spinner;
    private Box box;

    private Set<Path> legacyAddOnsFiles;
    /**
     * Maps each listed file to its latest status in insertion order, so the list text keeps the
     * order of getLegacyAddOnsFiles; it is only written inside code run on the event-dispatch
     * thread.
     */
    private Map<Path, InstallCompletionStatus> listOfAddOns = new LinkedHashMap<>();
    private MJTextArea listTextArea;

    /**
     * Read by updateList to decide whether a status suffix follows each path; it is set from the
     * Import button handler and read on the event-dispatch thread.
     */
    private boolean isImporting = false;
    /**
     * Shared with the background import task, which reads it before each file; atomic because it
     * is set on the event-dispatch thread and read on another thread.
     */
    private AtomicBoolean isCancelRequested = new AtomicBoolean(false);
    /**
     * Set from the background thread in putResultAndUpdateUi and read on the event-dispatch thread
     * when the completion label is chosen; the code only ever sets it to true.
     */
    private AtomicBoolean isFailureFound = new AtomicBoolean(false);

    private CancelImportWindowListener cancelImportWindowListener;

    /**
     * The constructor returns before the dialog exists: every component field is filled in later
     * on the event-dispatch thread, so a caller of createAndShowDialog cannot rely on them right
     * after it returns.
     */
    private ImportDialog()
    {
        // Create the dialog on the AWT event-dispatching thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                dialog = new MJDialog();

                dialog.setTitle(BUNDLE.getString("ImportTool.Title"));
                dialog.setName("importAddOns");
                // This is the closing behaviour that applyCustomWindowClosingBehavior replaces
                // during import and removeCustomWindowClosingBehavior restores.
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.setLayout(new BorderLayout());

                box = Box.createVerticalBox();
                dialog.add(box, BorderLayout.PAGE_START);

                createAndAddMessagePart1();
                // Must run before createAndAddImportButton, which hands legacyAddOnsFiles to
                // ImportButtonActionListener; that listener copies the set into a new
                // LinkedHashSet, which would fail on a null set.
                createAndAddList();
                createAndAddMessagePart2();
                // The panel must exist before the Close and Import buttons are added to it.
                createAndAddButtonsPanel();
                createAndAddCloseButton();
                // Close was added first, and Import is then inserted at index 0, so Import sits to
                // the left of Close.
                createAndAddImportButton();

                dialog.setSize(DIALOG_SIZE);
                dialog.setResizable(false);
                dialog.setLocationRelativeTo(null);
                dialog.setModal(true);
                dialog.toFront();
                dialog.getRootPane().setDefaultButton(importButton);

                importButton.requestFocus();
                // The dialog is modal, so setVisible blocks inside this runnable until the dialog
                // closes. The default button and focus are therefore set before it.
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Creates and shows a modal {@link com.mathworks.addons_import.ImportDialog}.
     */
    public static ImportDialog createAndShowDialog()
    {
        return new ImportDialog();
    }

    /**
     * Add the first message to {@link com.mathworks.addons_import.ImportDialog}.
     *
     * The text is wrapped at the NUM_COLUMNS character.
     */
    private void createAndAddMessagePart1()
    {
        final MJTextArea message1 = new MJTextArea(BUNDLE.getString("ImportTool.MessagePart1"), 0, NUM_COLUMNS);
        message1.setName("message1TextArea");
        message1.setEditable(false);
        message1.setBorder(EMPTY_BORDER);
        message1.setLineWrap(true);
        message1.setWrapStyleWord(true);
        message1.setOpaque(false);
        message1.setFocusable(false);

        box.add(message1);
    }

    private void createAndAddList()
    {
        // The same set is later passed to the Import button listener, so the list and the import
        // work on the same files.
        legacyAddOnsFiles = getLegacyAddOnsFiles();

        // Assume that initially all the add-ons are incomplete
        for (Path p : legacyAddOnsFiles) {
            // INCOMPLETE is also what putResultAndUpdateUi counts as unfinished, so completion
            // needs every entry to receive another status.
            listOfAddOns.put(p, InstallCompletionStatus.INCOMPLETE);
        }

        // Create and append to a JTextArea.
        listTextArea = new MJTextArea();
        listTextArea.setName("listTextArea");
        listTextArea.setEditable(false);
        listTextArea.setOpaque(false);
        listTextArea.setFocusable(false);
        // isImporting is still false here, so only the bare paths are written.
        updateList();

        // Wrap the text area in a scroll pane
        final MJScrollPane listScrollPane = new MJScrollPane(listTextArea);
        final Border thinInnerBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        listScrollPane.setBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, thinInnerBorder));
        listScrollPane.setPreferredSize(SCROLLPANE_SIZE);
        listScrollPane.getHorizontalScrollBar().setName("importDialogListHorizontalScrollBar");
        listScrollPane.getVerticalScrollBar().setName("importDialogListVerticalScrollBar");
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setFocusable(false);

        box.add(listScrollPane);
    }

    /**
     * Add the second message to {@link com.mathworks.addons_import.ImportDialog}.
     *
     * The text is wrapped at the NUM_COLUMNS character.
     */
    private void createAndAddMessagePart2()
    {
        final MJTextArea message2 = new MJTextArea(BUNDLE.getString("ImportTool.MessagePart2"), 0, NUM_COLUMNS);
        message2.setName("message2TextArea");
        message2.setEditable(false);
        message2.setBorder(EMPTY_BORDER);
        message2.setLineWrap(true);
        message2.setWrapStyleWord(true);
        message2.setOpaque(false);
        message2.setFocusable(false);

        box.add(message2);
    }

    private void createAndAddButtonsPanel()
    {
        buttonsPanel = new MJPanel();
        final FlowLayout buttonsPanelLayout = new FlowLayout();
        buttonsPanelLayout.setAlignment(FlowLayout.RIGHT);
        buttonsPanel.setLayout(buttonsPanelLayout);
        buttonsPanel.setFocusable(false);

        dialog.add(buttonsPanel, BorderLayout.PAGE_END);
    }

    private void createAndAddImportButton()
    {
        importButton = new MJButton(BUNDLE.getString("ImportTool.Import"));
        importButton.setName("importButton");
        importButton.addActionListener(
                new ImportButtonActionListener(this, legacyAddOnsFiles));
        // Set ImportButton to the leftmost position in buttonsPanel
        buttonsPanel.add(importButton, LEFTMOST_POSITION);
    }

    private void createAndAddCloseButton()
    {
        closeButton = new MJButton(BUNDLE.getString("ImportTool.Cancel"));
        closeButton.setName("closeButton");
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent actionEvent)
            {
                dialog.dispose();
            }
        });
        buttonsPanel.add(closeButton);
    }

    void disableCloseButton()
    {
        closeButton.setEnabled(false);
    }

    void enableCloseButton()
    {
        closeButton.setEnabled(true);
    }

    void setCloseButtonTextToClose()
    {
        closeButton.setText(BUNDLE.getString("ImportTool.Close"));
    }

    void removeImportButton()
    {
        buttonsPanel.remove(importButton);
    }

    void createAndAddImportingLabel()
    {
        importingLabel = new MJLabel(BUNDLE.getString("ImportTool.Importing"));
        importingLabel.setName("importingLabel");
        // Both this label and the spinner are inserted at index 0, and ImportButtonActionListener
        // adds the label first, so the spinner ends up to the left of the label.
        buttonsPanel.add(importingLabel, LEFTMOST_POSITION);
        importingLabel.setBorder(new EmptyBorder(0, 0, 0, GAP_IN_PIXELS));
    }

    void removeImportingLabel()
    {
        buttonsPanel.remove(importingLabel);
    }

    void createAndStartSpinner()
    {
        spinner = new BusyAffordance();
        spinner.getComponent().setName("spinner");
        spinner.start();
        buttonsPanel.add(spinner.getComponent(), LEFTMOST_POSITION);
    }

    void stopAndRemoveSpinner()
    {
        // Requires createAndStartSpinner to have run first; otherwise spinner is still null.
        buttonsPanel.remove(spinner.getComponent());
        spinner.stop();
    }

    void createAndAddImportCompleteLabel()
    {
        String statusMsg;
        // isFailureFound is set before each result is queued to the event-dispatch thread, so when
        // this runs after the last result, every failure reported so far is already recorded.
        if (isFailureFound.get())
        {
            statusMsg = BUNDLE.getString("ImportTool.ImportCompleteWithErrors");
        }
        else
        {
            statusMsg = BUNDLE.getString("ImportTool.ImportComplete");
        }

        final MJLabel importCompleteLabel = new MJLabel(statusMsg);
        importCompleteLabel.setName("importCompleteLabel");
        importCompleteLabel.setBorder(new EmptyBorder(0, 0, 0, GAP_IN_PIXELS));
        buttonsPanel.add(importCompleteLabel, LEFTMOST_POSITION);
    }


    void revalidateAndRepaint()
    {
        dialog.revalidate();
        dialog.repaint();
    }

    /**
     * Called from the background import thread. The failure flag is set on the calling thread at
     * once, while the map and list change inside invokeLater, so Swing work and map writes stay on
     * the event-dispatch thread and run in the order the results were reported.
     */
    void putResultAndUpdateUi(final Path legacyAddOnFile, final InstallCompletionStatus installCompletionStatus)
    {
        if (installCompletionStatus.equals(InstallCompletionStatus.FAILURE))
        {
            isFailureFound.set(true);
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Putting an existing path replaces its status, so a file reported twice keeps
                // only its latest status and is counted once.
                listOfAddOns.put(legacyAddOnFile, installCompletionStatus);
                updateList();

                // A file that no client imported is reported as FAILURE once every client has had
                // its turn, so completion is reached then.
                int numOfFinishedAddOns = 0;
                for (Map.Entry<Path, InstallCompletionStatus> addOn : listOfAddOns.entrySet())
                {
                    if (!addOn.getValue().equals(InstallCompletionStatus.INCOMPLETE))
                    {
                        numOfFinishedAddOns++;
                    }
                }

                // With three listed files whose statuses are SUCCESS, FAILURE and INCOMPLETE, the
                // count is 2 of 3 and nothing changes; once the third file gets SUCCESS or
                // FAILURE, the count reaches 3 and the finished state is shown.
                boolean isImportCompleted = numOfFinishedAddOns == listOfAddOns.size();
                if (isImportCompleted)
                {
                    stopAndRemoveSpinner();
                    removeImportingLabel();
                    createAndAddImportCompleteLabel();
                    setCloseButtonTextToClose();
                    enableCloseButton();
                    // Restores DISPOSE_ON_CLOSE, so closing the window after completion no longer
                    // asks whether to cancel.
                    removeCustomWindowClosingBehavior();
                }

                revalidateAndRepaint();
            }
        });
    }

    private void updateList()
    {
        // The whole text is rebuilt from the map on every call, so each file keeps exactly one
        // line.
        listTextArea.setText("");
        for (Map.Entry<Path, InstallCompletionStatus> addOn : listOfAddOns.entrySet())
        {
            final InstallCompletionStatus installCompletionStatus = addOn.getValue();

            listTextArea.append(addOn.getKey().toString());

            // During import, each line gets a bracketed suffix: SUCCESS adds the done text,
            // FAILURE adds the failed text, and INCOMPLETE leaves only the importing text inside
            // the brackets.
            if (isImporting)
            {
                listTextArea.append("    ( " +  BUNDLE.getString("ImportTool.Importing") + " ");
                if (installCompletionStatus.equals(InstallCompletionStatus.SUCCESS))
                {
                    listTextArea.append(BUNDLE.getString("ImportTool.Done"));
                }
                else if (installCompletionStatus.equals(InstallCompletionStatus.FAILURE))
                {
                    listTextArea.append(BUNDLE.getString("ImportTool.Failed"));
                }
                listTextArea.append(" )");
            }

            listTextArea.append("\n");
        }
        // Moving the caret to 0 scrolls the list back to its first line after each rebuild.
        listTextArea.setCaretPosition(LEFTMOST_POSITION);
    }

    void setIsImporting(final boolean isImporting)
    {
        this.isImporting = isImporting;
    }

    void cancelImportOperation()
    {
        isCancelRequested.set(true);
    }

    /**
     * Returns the live flag rather than its value, so the background task sees cancel requests
     * made later.
     */
    AtomicBoolean isCancelRequested()
    {
        return isCancelRequested;
    }

    /**
     * Used as the parent window of the cancel confirmation shown by CancelImportWindowListener.
     */
    MJDialog getDialog()
    {
        return dialog;
    }

    void dispose()
    {
        dialog.dispose();
    }

    /**
     * Replaces the default window closing behaviour of the import dialog with no action and adds the custom window
     * closing action {@link com.mathworks.addons_import.CancelImportWindowListener}, which asks before cancelling.
     */
    void applyCustomWindowClosingBehavior()
    {
        // DO_NOTHING_ON_CLOSE keeps the window open when it is closed, so the listener alone
        // decides, after asking the user, whether to cancel and dispose.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        cancelImportWindowListener = new CancelImportWindowListener(this);
        dialog.addWindowListener(cancelImportWindowListener);
    }

    /**
     * Once the legacy add-ons are imported, restore the default window closing behaviour.
     */
    void removeCustomWindowClosingBehavior()
    {
        dialog.removeWindowListener(cancelImportWindowListener);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
}
