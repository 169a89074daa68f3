import com.mathworks.addons_import.ImportDialog;
import com.mathworks.addons_import.ImportUtils;
import com.mathworks.addons_import.NoAddOnsFoundDialog;

/**
 * Does the desktop host's part: opens the import dialog when legacy add-ons are found, and the
 * "no add-ons found" message otherwise.
 */
public final class ImportAddOns
{
    public static void main(final String[] args)
    {
        // Empty when no registered installer client lists a legacy file; the dialog shown depends
        // only on that.
        if (ImportUtils.getLegacyAddOnsFiles().isEmpty())
        {
            NoAddOnsFoundDialog.createAndShowDialog();
        }
        else
        {
            ImportDialog.createAndShowDialog();
        }
    }
}
