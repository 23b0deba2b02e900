/*
 * Fills static maps keyed by customer number from three comma-separated files under Aken.dataDir,
 * which loadCustomers reads in turn: the customer list, the name list and the oil amounts. A
 * missing or unreadable list or name file is logged to System.out and the next pass still runs,
 * while any failure in the oil pass is dropped without a log. The maps are never cleared, so a
 * second load overwrites the keys it sees again and keeps the rest. The getters read two of the
 * maps and give null for a number that was not loaded.
 */
package app.config;

import com.brarara.lpg4.Aken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Loads customer data from cstmlist.utf, cstmname.utf and other_oil.utf into static maps keyed
 * by customer number.
 */
public final class CustomerListLoader {
  public static final HashMap<String, String> customerNames = new HashMap<String, String>();
  public static final HashMap<String, String> paymentCodes = new HashMap<String, String>();
  public static final HashMap<String, String> ratePrimary = new HashMap<String, String>();
  public static final HashMap<String, String> rateSecondary = new HashMap<String, String>();
  public static final HashMap<String, String> otherAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> equipmentAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> installmentAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> oilOtherAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> oilEquipmentAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> oilInstallmentAmounts = new HashMap<String, String>();
  public static final HashMap<String, String> contracts = new HashMap<String, String>();
  public static final HashMap<String, String> noBalanceAccounts = new HashMap<String, String>();
  public static final HashMap<String, String> pointFlags = new HashMap<String, String>();
  public static final HashMap<String, String> customerTypes = new HashMap<String, String>();
  public static final HashMap<String, String> modes = new HashMap<String, String>();
  /**
   * Reset at the start of each load and set once any customer list line has five dash parts in its
   * third column; RadioModeListener reads it to decide whether collect stays enabled in oil mode.
   */
  public static boolean extendedFormat = false;

  public static void loadCustomers() {
    extendedFormat = false;
    File f = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/cstmlist.utf"));
    try {
      BufferedReader br = new BufferedReader(new FileReader(f));
      String str;
      String[] elem;
      String CN;
      // First pass: load customer list
      while (true) {
        str = br.readLine();
        if (str == null) {
          break;
        }

        // Blank lines are skipped. A data line needs a field at index 8, and String.split drops
        // trailing empty fields, so a line whose later fields are all empty comes up short and
        // throws an unchecked exception that neither catch below handles.
        if (!str.equals("")) {
          elem = str.split(",");
          CN = elem[0];
          // The third column holds up to five dash-separated parts: rate, secondary rate, customer
          // type, mode and contract flag. For example "3-1-2-0-1" fills all five and sets
          // extendedFormat, while "3-1" gives rate 3 and secondary 1 and leaves type "1", mode "0"
          // and contract "0".
          String[] rateParts = elem[2].split("-");
          String srtt = "0";
          String ctype = "1";
          String mmode = "0";
          String ltflg = "0";
          String ssr = "0";
          String ssa = "0";

          if (rateParts.length == 5) {
            extendedFormat = true;
            srtt = rateParts[0];
            ssr = rateParts[1];
            ctype = rateParts[2];
            mmode = rateParts[3];
            ltflg = rateParts[4];
          } else if (rateParts.length == 4) {
            srtt = rateParts[0];
            ssr = rateParts[1];
            ctype = rateParts[2];
            mmode = rateParts[3];
            ltflg = "0";
          } else if (rateParts.length == 3) {
            srtt = rateParts[0];
            ssr = rateParts[1];
            ctype = rateParts[2];
            ltflg = "0";
          } else if (rateParts.length == 2) {
            srtt = rateParts[0];
            ssr = rateParts[1];
            ltflg = "0";
          } else {
            srtt = rateParts[0];
            ssr = "0";
            ltflg = "0";
          }

          // Columns 3 to 6 and column 8 are read; column 7 is skipped.
          ssa = elem[3];
          String sst1 = elem[4];
          String sst2 = elem[5];
          String sst3 = elem[6];
          String cdchg = elem[8];

          paymentCodes.put(CN, elem[1]);
          ratePrimary.put(CN, srtt);
          rateSecondary.put(CN, ssr);
          customerTypes.put(CN, ctype);
          modes.put(CN, mmode);
          contracts.put(CN, ltflg);
          // These five maps store an empty column as "0"; the payment code, rates, type and mode
          // are stored as found.
          pointFlags.put(CN, cdchg.equals("") ? "0" : cdchg);
          otherAmounts.put(CN, ssa.equals("") ? "0" : ssa);
          equipmentAmounts.put(CN, sst2.equals("") ? "0" : sst2);
          installmentAmounts.put(CN, sst3.equals("") ? "0" : sst3);
          noBalanceAccounts.put(CN, sst1.equals("") ? "0" : sst1);
        }
      }
      br.close();
    } catch (FileNotFoundException e) {
      StringUtil.logError("cstmlist.java 1 :", e, System.out);
    } catch (IOException e) {
      StringUtil.logError("cstmlist.java 2 :", e, System.out);
    }

    f = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/cstmname.utf"));
    try {
      BufferedReader br = new BufferedReader(new FileReader(f));
      String str;
      String[] elem;
      // Second pass: load customer names
      while (true) {
        str = br.readLine();
        if (str == null) {
          break;
        }
        if (!str.equals("")) {
          elem = str.split(",");
          // Column 0 is the customer number and column 1 the name; a line without a comma has no
          // column 1 and throws.
          customerNames.put(elem[0], elem[1]);
        }
      }
      br.close();
    } catch (FileNotFoundException e) {
      StringUtil.logError("cstmlist.java 3 :", e, System.out);
    } catch (IOException e) {
      StringUtil.logError("cstmlist.java 4 :", e, System.out);
    }

    f = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/other_oil.utf"));
    // try-with-resources closes this reader even on failure, and because Exception is caught, a
    // short line ends the pass and leaves the oil maps partly filled.
    try (BufferedReader br = new BufferedReader(new FileReader(f))) {
      String str;
      String[] elem;
      // Third pass: load other oil data
      while (true) {
        str = br.readLine();
        if (str == null) {
          break;
        }
        if (!str.equals("")) {
          elem = str.split(",");
          // Oil values are stored as found, with no "0" substituted for empty columns.
          oilOtherAmounts.put(elem[0], elem[1]);
          oilEquipmentAmounts.put(elem[0], elem[2]);
          oilInstallmentAmounts.put(elem[0], elem[3]);
        }
      }
    } catch (Exception ee) {
    }
  }

  /** Returns the fifth cstmlist column of the customer ("0" when it was empty). */
  public static String getNoBalanceAccount(String customerId) {
    return noBalanceAccounts.get(customerId);
  }

  /** Returns the ninth cstmlist column of the customer ("0" when it was empty). */
  public static String getPointFlag(String customerId) {
    return pointFlags.get(customerId);
  }
}
