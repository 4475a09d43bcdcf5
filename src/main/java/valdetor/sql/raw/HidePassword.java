package valdetor.sql.raw;

import valdetor.util.BasicTableEncryption;
import valdetor.util.Debug;

public class HidePassword {

    /**
     * Encrypt a clear text password given as the only argument and
     * print it, prefixed with $$, on System out.
     */
    public static void main(String[] args)
    {
        try {
            // Exactly one argument is required. Anything else prints usage.
            if (args != null && args.length == 1)
            {
                // 17 modifies the generic key of the table encryption
                BasicTableEncryption bte = new BasicTableEncryption(17);
                // The $$ prefix marks the text as encrypted rather than clear.
                System.out.println("$$" + bte.encrypt(args[0]));
            }
            else
            {
                System.out.println("HidePassword clear_text");
            }
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
}
