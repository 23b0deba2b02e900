package app.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.database.Cursor;
import android.util.Base64;

import com.brarara.lpg4.Aken;
import com.brarara.lpg4.Wlan;

import printer.Connection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReceiptPrinter {

    public static String smT400Badr = "";
    public static String smT400Cadr = "";
    public static String smT400Aadr = "";
    public static String smT300Aadr = "";
    public static String smT300Badr = "";
    public static String smT300Cadr = "";
    public static String sm431cAadr = "";
    public static String sm431cBadr = "";
    public static String sm431cCadr = "";
    public static String sm431wAadr = "";
    public static String sm431wBadr = "";
    public static String sm431wCadr = "";
    public static String smS210Aadr = "";
    public static String smS210Badr = "";
    public static String smS210Cadr = "";
    public static String blm80Aadr = "";
    public static String blm80Badr = "";
    public static String blm80Cadr = "";
    public static String sm121Aadr = "";
    public static String sm121Badr = "";
    public static String sm121Cadr = "";
    public static String mplL465Aadr = "";
    public static String mplL465Badr = "";
    public static String mplL465Cadr = "";
    public static String sunmiVAadr = "";
    public static String mpB30Aadr = "";
    public static String mpB30Badr = "";
    public static String mpB30Cadr = "";
    public static String mpB20Aadr = "";
    public static String mpB20Badr = "";
    public static String mpB20Cadr = "";
    public static String tmP80Aadr = "";
    public static String tmP80Badr = "";
    public static String tmP80Cadr = "";

    // Printer control sequences, set by initCodesA / initCodesB
    public static String footerFeed;
    public static String largeFontCode;
    public static String normalFontCode;
    public static String largeKanjiCode;
    public static String normalKanjiCode;
    public static String kanjiResetCode;
    public static String initCode;
    public static String headerCode;
    public static String wideInitCode;
    public static String kanjiModeCode;
    public static String leftAlignCode;
    public static String centerCode;
    public static String lineCode;
    public static String rowCenterCode;
    public static String rightAlignCode;
    public static String tightSpacingCode;
    public static String defaultSpacingCode;
    public static String spacingCode;
    public static String wideSpacingCode;
    public static String amountCodeD;
    public static String quadSizeCode;
    public static String normalSizeCode;
    public static String adjustFlag;
    public static String headerExtraCode;
    public static String adjustPrice;
    public static String nextAdjustPrice;
    public static String spareCode1;
    public static String spareCode2;

    public static ReceiptPrinter printerInstance;
    public static int chargeTotal;
    public static int chargeTax;
    public static int cashInTotal;
    public static int cashOutTotal;
    public static int openingBalance;
    public static int closingBalance;
    public static String oilSaleDate = "";
    public static int oilTotal;
    public static int oilTax;
    public static int cashInOil;
    public static String oilCashDate = "";
    public static boolean lpgLicensed;
    public static boolean oilLicensed;
    public static String deviceMac = "";
    public static boolean useGb18030;
    public static boolean connected;
    public static Connection printerConnection;
    public static ArrayList numberList;
    public static ArrayList<String> lineList;
    public static String printerAddress = "";
    public static BluetoothSocket btSocket;
    public static OutputStream outStream;
    public static String[] inspectionLabels = new String[13];
    public static String[] itemLabels = new String[17];
    public static String[] transferNoticeLines = new String[6];
    public static String[] oitemPrintNames = new String[5];
    public static byte[] statusCommand = {27, 118};
    public static final String[] macAllowList = {"0A:00:00:00:00:01", "0A:00:00:00:00:02", "0A:00:00:00:00:03",
            "0A:00:00:00:00:04", "0A:00:00:00:00:05", "0A:00:00:00:00:06", "0A:00:00:00:00:07", "0A:00:00:00:00:08",
            "0A:00:00:00:00:09", "0A:00:00:00:00:0A", "0A:00:00:00:00:0B", "0A:00:00:00:00:0C", "0A:00:00:00:00:0D",
            "0A:00:00:00:00:0E", "0A:00:00:00:00:0F", "0A:00:00:00:00:10", "0A:00:00:00:00:11", "0A:00:00:00:00:12",
            "0A:00:00:00:00:13", "0A:00:00:00:00:14", "0A:00:00:00:00:15", "0A:00:00:00:00:16", "0A:00:00:00:00:17",
            "0A:00:00:00:00:18", "0A:00:00:00:00:19", "0A:00:00:00:00:1A", "0A:00:00:00:00:1B", "0A:00:00:00:00:1C",
            "0A:00:00:00:00:1D", "0A:00:00:00:00:1E", "0A:00:00:00:00:1F", "0A:00:00:00:00:20", "0A:00:00:00:00:21",
            "0A:00:00:00:00:22", "0A:00:00:00:00:23", "0A:00:00:00:00:24", "0A:00:00:00:00:25", "0A:00:00:00:00:26",
            "0A:00:00:00:00:27", "0A:00:00:00:00:28", "0A:00:00:00:00:29", "0A:00:00:00:00:2A", "0A:00:00:00:00:2B",
            "0A:00:00:00:00:2C", "0A:00:00:00:00:2D", "0A:00:00:00:00:2E", "0A:00:00:00:00:2F", "0A:00:00:00:00:30",
            "0A:00:00:00:00:31", "0A:00:00:00:00:32", "0A:00:00:00:00:33", "0A:00:00:00:00:34", "0A:00:00:00:00:35",
            "0A:00:00:00:00:36", "0A:00:00:00:00:37", "0A:00:00:00:00:38", "0A:00:00:00:00:39", "0A:00:00:00:00:3A",
            "0A:00:00:00:00:3B", "0A:00:00:00:00:3C", "0A:00:00:00:00:3D", "0A:00:00:00:00:3E", "0A:00:00:00:00:3F",
            "0A:00:00:00:00:40", "0A:00:00:00:00:41", "0A:00:00:00:00:42", "0A:00:00:00:00:43", "0A:00:00:00:00:44",
            "0A:00:00:00:00:45", "0A:00:00:00:00:46", "0A:00:00:00:00:47", "0A:00:00:00:00:48", "0A:00:00:00:00:49",
            "0A:00:00:00:00:4A", "0A:00:00:00:00:4B", "0A:00:00:00:00:4C", "0A:00:00:00:00:4D", "0A:00:00:00:00:4E",
            "0A:00:00:00:00:4F", "0A:00:00:00:00:50", "0A:00:00:00:00:51", "0A:00:00:00:00:52", "0A:00:00:00:00:53",
            "0A:00:00:00:00:54", "0A:00:00:00:00:55", "0A:00:00:00:00:56", "0A:00:00:00:00:57", "0A:00:00:00:00:58",
            "0A:00:00:00:00:59", "0A:00:00:00:00:5A", "0A:00:00:00:00:5B", "0A:00:00:00:00:5C", "0A:00:00:00:00:5D",
            "0A:00:00:00:00:5E", "0A:00:00:00:00:5F", "0A:00:00:00:00:60"};
    public static final String[] serialAllowList = {"SN0000000001", "SN0000000002", "SN0000000003",
            "SN0000000004", "SN0000000005", "SN0000000006"};
    public static final String[] imeiAllowList = {"990000000000001", "990000000000002", "990000000000003",
            "990000000000004", "990000000000005", "990000000000006", "990000000000007", "990000000000008",
            "990000000000009", "990000000000010", "990000000000011", "990000000000012", "990000000000013",
            "990000000000014", "990000000000015", "990000000000016", "990000000000017", "990000000000018",
            "990000000000019", "990000000000020", "990000000000021", "990000000000022", "990000000000023",
            "990000000000024", "990000000000025", "990000000000026", "990000000000027", "990000000000028",
            "990000000000029", "990000000000030", "990000000000031", "990000000000032", "990000000000033",
            "990000000000034", "990000000000035", "990000000000036", "990000000000037", "990000000000038",
            "990000000000039", "990000000000040", "990000000000041", "990000000000042", "990000000000043",
            "990000000000044", "990000000000045", "990000000000046", "990000000000047", "990000000000048",
            "990000000000049", "990000000000050", "990000000000051", "990000000000052", "990000000000053",
            "990000000000054", "990000000000055", "990000000000056", "990000000000057", "990000000000058",
            "990000000000059", "990000000000060", "990000000000061", "990000000000062", "990000000000063",
            "990000000000064", "990000000000065", "990000000000066", "990000000000067", "990000000000068",
            "990000000000069", "990000000000070", "990000000000071", "990000000000072", "990000000000073",
            "990000000000074", "990000000000075", "990000000000076", "990000000000077", "990000000000078",
            "990000000000079", "990000000000080", "990000000000081", "990000000000082", "990000000000083",
            "990000000000084", "990000000000085", "990000000000086", "990000000000087", "990000000000088",
            "990000000000089", "990000000000090", "990000000000091", "990000000000092", "990000000000093",
            "990000000000094", "990000000000095", "990000000000096", "990000000000097", "990000000000098",
            "990000000000099", "990000000000100", "990000000000101", "990000000000102", "990000000000103",
            "990000000000104", "990000000000105", "990000000000106", "990000000000107", "990000000000108",
            "990000000000109", "990000000000110", "990000000000111", "990000000000112", "990000000000113",
            "990000000000114"};
    public static final String[] macTenkenList = {"0A:00:00:00:00:5C", "0A:00:00:00:00:5D", "0A:00:00:00:00:5E",
            "0A:00:00:00:00:3E", "0A:00:00:00:00:3F", "0A:00:00:00:00:40", "0A:00:00:00:00:4D", "0A:00:00:00:00:4E",
            "0A:00:00:00:00:55", "0A:00:00:00:00:56"};
    public static final String[] masterKeys = {"sampleuser", "SN0000000006"};
    public static final String[] imeiSpecialList = {"990000000000014", "990000000000030", "990000000000035",
            "990000000000037", "990000000000041", "990000000000033", "990000000000044", "990000000000047",
            "990000000000052", "990000000000053", "990000000000060", "990000000000063", "990000000000065",
            "990000000000068", "990000000000080", "990000000000081", "990000000000084", "990000000000085",
            "990000000000086", "990000000000115", "990000000000090", "990000000000093", "990000000000094",
            "990000000000113", "990000000000114"};

    public static String buildReceipt(String customerCode, String reportType, boolean wideFlag) {
        String indent;
        if (wideFlag && AppSettings.paperWidth != 58) {
            indent = "      ";
        } else {
            indent = "";
        }
        chargeTotal = 0;
        chargeTax = 0;
        cashInTotal = 0;
        cashOutTotal = 0;
        openingBalance = 0;
        closingBalance = 0;
        oilTotal = 0;
        oilTax = 0;
        cashInOil = 0;
        StringBuilder output = new StringBuilder("\n");
        String flag = CustomerListLoader.contracts.get(customerCode);
        if (Aken.fuelType.equals("oil") && !flag.equals("1")) {
            StringBuilder notice = output.append("\u3000\u3000ガス検針の顧客の売掛金は、\n")
                    .append("\u3000\u3000灯油では扱えません。\n");
            if (wideFlag) {
                return "";
            }
            return notice.toString();
        }
        String[][] rows = readCustomerData(customerCode, Aken.fuelType);
        if (rows.length == 2 && rows[0][43].equals("-1")) {
            String notice;
            if (Aken.fuelType.equals("lpg")) {
                notice = "\u3000\u3000２度目の検針が行われました\n";
            } else {
                notice = "\u3000\u3000２度目の検針/給油が行われました\n";
            }

            return StringUtil.appendBoth(output, notice, "\u3000\u3000売掛金はここでは扱えません\n");
        }
        File colFile = new File(Aken.dataDir + "zlpg4/data/u" + customerCode);

        try {
            BufferedReader reader = new BufferedReader(new FileReader(colFile));

            while (true) {
                String current = reader.readLine();
                if (current == null) {
                    break;
                }

                if (wideFlag && AppSettings.paperWidth == 58) {
                    current = current.replaceFirst("^ ", "").replaceFirst(" {4}([-0-9])", "$1").replaceFirst("----", "");
                }

                output.append(indent);
                output.append(current);
                output.append("\n");
            }
            reader.close();

            String[] row;
            if (rows.length == 2) {
                row = rows[1];
            } else {
                row = rows[0];
            }

            openingBalance = Integer.parseInt(row[44]);
            cashOutTotal = Integer.parseInt(row[20]);
            if (rows.length == 1 && reportType.equals("col")) {
                cashOutTotal = 0;
            }

            boolean adjusted = false;
            if (cashOutTotal > 0) {
                String entry;
                if (wideFlag && AppSettings.paperWidth == 58) {
                    output.append(indent);
                    entry = String.format("%s 現金入金%17s\n", row[19].substring(5, 10), String.format("-%,d", cashOutTotal));
                } else {
                    output.append(indent);
                    entry = String.format(" %s 現金入金%21s\n", row[19].substring(5, 10), String.format("-%,d", cashOutTotal));
                }
                output.append(entry);

                adjusted = true;
            }

            if (flag.equals("2")) {
                String[][] oilRows = readCustomerData(customerCode, "oil");
                if (oilRows.length == 2 && !oilRows[0][43].equals("-1")) {
                    oilTotal = Integer.parseInt(oilRows[1][4]);
                    oilTotal += Integer.parseInt(oilRows[1][36]);
                    oilTotal += Integer.parseInt(oilRows[1][37]);
                    oilTotal += Integer.parseInt(oilRows[1][38]);
                    oilTax = Integer.parseInt(oilRows[1][39]);
                    if (oilTotal > 0) {
                        oilSaleDate = oilRows[1][0].substring(5, 10).replace(".", "/");
                        if (wideFlag && AppSettings.paperWidth == 58) {
                            output.append(indent);
                            output.append(String.format("%s 灯油料金他%15s\n", oilSaleDate, String.format("%,d", oilTotal)));
                            if (oilTax > 0) {
                                output.append(indent);
                                output.append(String.format("%s \u3000消費税%17s\n", oilSaleDate, String.format("%,d", oilTax)));
                            }
                        } else {
                            output.append(indent);
                            output.append(String.format(" %s 灯油料金他%19s\n", oilSaleDate, String.format("%,d", oilTotal)));
                            if (oilTax > 0) {
                                output.append(indent);
                                output.append(String.format(" %s \u3000消費税%21s\n", oilSaleDate, String.format("%,d", oilTax)));
                            }
                        }

                        adjusted = true;
                    }

                    cashInOil = Integer.parseInt(oilRows[1][18]);
                    if (cashInOil > 0) {
                        oilCashDate = oilRows[1][17].substring(5, 10);
                        if (wideFlag && AppSettings.paperWidth == 58) {
                            output.append(indent);
                            output.append(String.format("%s 現金入金%17s\n", oilCashDate, String.format("-%,d", cashInOil)));
                        } else {
                            output.append(indent);
                            output.append(String.format(" %s 現金入金%21s\n", oilCashDate, String.format("-%,d", cashInOil)));
                        }

                        adjusted = true;
                    }
                }
            }

            if (!reportType.equals("col") && !reportType.equals("rct")) {
                chargeTotal = 0;
                chargeTax = 0;
                cashInTotal = 0;
            } else if (rows.length == 2) {
                chargeTotal = Integer.parseInt(rows[1][4]);
                chargeTotal += Integer.parseInt(rows[1][36]);
                chargeTotal += Integer.parseInt(rows[1][37]);
                chargeTotal += Integer.parseInt(rows[1][38]);
                chargeTax = Integer.parseInt(rows[1][39]);
                cashInTotal = Integer.parseInt(rows[1][18]);
                if (chargeTotal > 0) {
                    String saleDate = rows[1][0].substring(5, 10).replace(".", "/");
                    if (wideFlag && AppSettings.paperWidth == 58) {
                        if (Aken.fuelType.equals("lpg")) {
                            output.append(indent);
                            output.append(String.format("%s ガス料金他%15s\n", saleDate, String.format("%,d", chargeTotal)));
                        } else {
                            output.append(indent);
                            output.append(String.format("%s 灯油料金他%15s\n", saleDate, String.format("%,d", chargeTotal)));
                        }

                        if (chargeTax > 0) {
                            output.append(indent);
                            output.append(String.format("%s \u3000消費税%17s\n", saleDate, String.format("%,d", chargeTax)));
                        }
                    } else {
                        if (Aken.fuelType.equals("lpg")) {
                            output.append(indent);
                            output.append(String.format(" %s ガス料金他%19s\n", saleDate, String.format("%,d", chargeTotal)));
                        } else {
                            output.append(indent);
                            output.append(String.format(" %s 灯油料金他%19s\n", saleDate, String.format("%,d", chargeTotal)));
                        }

                        if (chargeTax > 0) {
                            output.append(indent);
                            output.append(String.format(" %s \u3000消費税%21s\n", saleDate, String.format("%,d", chargeTax)));
                        }
                    }

                    adjusted = true;
                }

                if (reportType.equals("rct") && cashInTotal > 0) {
                    String cashDate = rows[1][17].substring(5, 10).replace(".", "/");
                    if (wideFlag && AppSettings.paperWidth == 58) {
                        output.append(indent);
                        output.append(String.format("%s 現金入金%17s\n", cashDate, String.format("-%,d", cashInTotal)));
                    } else {
                        output.append(indent);
                        output.append(String.format(" %s 現金入金%21s\n", cashDate, String.format("-%,d", cashInTotal)));
                    }
                }
            }

            closingBalance = openingBalance + chargeTotal + chargeTax - cashOutTotal + oilTotal + oilTax - cashInOil;
            if (reportType.equals("rct")) {
                closingBalance -= cashInTotal;
            }

            if (adjusted) {
                if (wideFlag && AppSettings.paperWidth == 58) {
                    output.append(indent);
                    output.append("--------------------------------\n");
                    output.append(indent);
                    output.append(String.format("      合\u3000計%19s\n", String.format("%,d", closingBalance)));
                } else {
                    output.append(indent);
                    output.append(" -----------------------------------\n");
                    output.append(indent);
                    output.append(String.format("       合\u3000計%23s\n", String.format("%,d", closingBalance)));
                }
            }

            output.append("\n");
        } catch (Exception e) {
            StringUtil.logError("urikake.java :", e, System.out);
        }

        return output.toString();
    }

    public static void writeSampleData() {
        try {
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.DATE, -30);
            Date backdate = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            String stamp = formatter.format(backdate);
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/5020")));
            writer.print(stamp);
            writer.println(",65.0,4.4,,3787,,,,B438,,,71.1,,16159,02/16,28,60.6,,0,,0,0,,,,0,,,0.0,0.0,0.0,0.0,,,0,,0,0,0,378,636,37,636,72,20324");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/5020.oil")));
            writer.print(stamp);
            writer.println(",0.0,0.0,,0,,,,,,,0.0,,,,,0.0,,0,,0,0,,,,0,,,,,,,,,,,0,0,0,0,0,0,0,,20324");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/5100")));
            writer.print(stamp);
            writer.println(",35.9,0.8,,1969,,,,B392,,,41.5,,0,02/16,28,35.1,,0,,0,0,,,,0,,,0.0,0.0,0.0,0.0,,,0,,0,0,0,196,344,19,344,73,0");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/5140")));
            writer.print(stamp);
            writer.println(",860.3,7.8,,5378,,,,A125/A130,,,870.0,,0,02/16,28,852.5,,0,,0,0,,,,0,,,0.0,0.0,0.0,0.0,,,0,,0,0,0,537,1310,53,1310,72,0");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/cstmlist.utf")));
            writer.println("5020,0,0-0-0-1-2,0,0,0,0,0,0");
            writer.println("5100,0,0-0-0-0-0,0,0,0,0,0,0");
            writer.println("5140,0,0-0-0-0-0,0,0,0,0,0,0");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/cstmname.utf")));
            writer.println("5020,山田太郎");
            writer.println("5100,佐藤花子");
            writer.println("5140,田中健");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/num_name.utf")));
            writer.println("");
            writer.println("5020:\u3000 山田太郎");
            writer.println("5100:\u3000 佐藤花子");
            writer.println("5140:\u3000 田中健");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/num_name.oil")));
            writer.println("");
            writer.println("5020:\u3000 山田太郎");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/u5020")));
            writer.println(" 売掛金明細（※は軽減税率対象品）");
            writer.println(" 02/25 締め残高               16,159");
            writer.println(" -----------------------------------");
            writer.println(" 03/16 ガス料金                3,787");
            writer.println("       消費税10%                 378");
            writer.println(" -----------------------------------");
            writer.println(" 03/25 締め残高               20,324");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/u5100")));
            writer.println(" 売掛金明細（※は軽減税率対象品）");
            writer.println(" 02/25 締め残高                    0");
            writer.println(" -----------------------------------");
            writer.println(" 03/16 ガス料金                1,969");
            writer.println(" 03/28 現金入金               -2,165");
            writer.println("       消費税10%                 196");
            writer.println(" -----------------------------------");
            writer.println(" 03/25 締め残高                    0");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/data/u5140")));
            writer.println(" 売掛金明細（※は軽減税率対象品）");
            writer.println(" 02/25 締め残高                    0");
            writer.println(" -----------------------------------");
            writer.println(" 03/16 ガス料金                5,378");
            writer.println(" 03/28 現金入金               -5,915");
            writer.println("       消費税10%                 537");
            writer.println(" -----------------------------------");
            writer.println(" 03/25 締め残高                    0");
            writer.close();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/script/cstmzed/android")));
            writer.println("ranknameNum,10");
            writer.println("granknameNum,4");
            writer.println("grankname,0,99");
            writer.println("gkihon,0,0.00");
            writer.println("geach_round,0,0");
            writer.println("geach_round2,0,0");
            writer.println("gtanka,0,2,99.00,99.00");
            writer.println("grate_ary,0,2,0.0,1000.0");
            writer.println("kihon,0,1565.00");
            writer.println("each_round,0,0");
            writer.println("each_round2,0,0");
            writer.println("tanka,0,5,505.00,460.00,415.00,370.00,325.00");
            writer.println("rate_ary,0,5,0.0,5.0,10.0,15.0,20.0");
            writer.println("rankname,0,一般用");
            writer.println("sotoZei,1");
            writer.println("kjtp,1");
            writer.close();
        } catch (Exception e) {
        }
    }

    public static String buildSummary(String selectedKey, int mode) {
        int widthMode = AppSettings.paperWidth;
        if (selectedKey.equals("A : すべて")) {
            loadAllNumNames();
        } else {
            loadNumNamesFor(selectedKey);
        }

        String header = AppSettings.baseDate;
        String otherLabel = AppSettings.otherItemName;
        String equipmentLabel = AppSettings.equipmentItemName;
        String installmentLabel = AppSettings.installmentItemName;
        String leaseLabel = AppSettings.leaseItemName;
        if (AppSettings.outsideTax == 1) {
            leaseLabel = "消費税";
        }

        int useExtraColumn = AppSettings.enable4Other;
        ArrayList numbers = numberList;
        ArrayList labels = lineList;
        int prefixLen = AppSettings.customerDigits;
        int nameLen = 6;
        if (widthMode == 58) {
            nameLen = 5;
        }

        ArrayList keyCol = new ArrayList();
        ArrayList labelCol = new ArrayList();
        ArrayList dateCol = new ArrayList();
        ArrayList meterCol = new ArrayList();
        ArrayList qtyCol = new ArrayList();
        ArrayList lpgAmtCol = new ArrayList();
        ArrayList oilAmtCol = new ArrayList();
        ArrayList equipAmtCol = new ArrayList();
        ArrayList installAmtCol = new ArrayList();
        ArrayList leaseAmtCol = new ArrayList();
        ArrayList saleCol = new ArrayList();
        ArrayList totalCol = new ArrayList();
        ArrayList cashCol = new ArrayList();
        double qtySum = 0.0D;
        int rowCount = 0;
        int lpgAmtTotal = 0;
        int oilAmtTotal = 0;
        int equipAmtTotal = 0;
        int installAmtTotal = 0;
        int leaseAmtTotal = 0;
        int saleTotal = 0;
        int billTotal = 0;
        int cashTotal = 0;
        boolean parseError = false;

        for (int index = 0; index < numbers.size(); ++index) {
            String code = ((String) labels.get(index)).substring(0, prefixLen);
            StringBuilder rawName = new StringBuilder(((String) labels.get(index)).substring(prefixLen + 3));
            StringBuilder name = new StringBuilder(rawName.toString().replaceAll(" ", ""));
            if (name.length() > nameLen) {
                name = new StringBuilder(name.substring(0, nameLen));
            }

            if (!dataFileExists((String) numbers.get(index), Aken.fuelType)) {
                keyCol.add(String.format("! %s", code));
                labelCol.add(name.toString());
                dateCol.add("");
                meterCol.add("");
                qtyCol.add("");
                lpgAmtCol.add("");
                oilAmtCol.add("");
                equipAmtCol.add("");
                installAmtCol.add("");
                leaseAmtCol.add("");
                saleCol.add("");
                totalCol.add("");
                cashCol.add("");
            } else {
                String[][] readings = readCustomerData((String) numbers.get(index), Aken.fuelType);
                String[] recordFields;
                if (readings.length == 2) {
                    recordFields = readings[1];
                } else {
                    recordFields = readings[0];
                }

                // pad the name with full-width spaces up to the column width
                int padding = nameLen - name.length();
                if (padding >= 0) {
                    for (int pad = 0; pad <= padding; pad++) {
                        name.append("\u3000");
                    }
                }

                if (recordFields.length < 30) {
                    keyCol.add(String.format("! %s", code));
                    labelCol.add(name.toString());
                    dateCol.add("");
                    meterCol.add("");
                    qtyCol.add("");
                    lpgAmtCol.add("");
                    oilAmtCol.add("");
                    equipAmtCol.add("");
                    installAmtCol.add("");
                    leaseAmtCol.add("");
                    saleCol.add("");
                    totalCol.add("");
                    cashCol.add("");
                } else if (mode != 1 || recordFields[24].equals("1")) {
                    String readDate = recordFields[0].substring(5, 10).replaceAll("\\.", "/");
                    if (recordFields[39].equals("")) {
                        recordFields[39] = "0";
                    }

                    if (recordFields[13].equals("")) {
                        recordFields[13] = "0";
                    }

                    int billAmount = 0;

                    try {
                        billAmount += Integer.parseInt(recordFields[13]);
                        billAmount += Integer.parseInt(recordFields[4]);
                        billAmount += Integer.parseInt(recordFields[36]);
                        billAmount += Integer.parseInt(recordFields[37]);
                        billAmount += Integer.parseInt(recordFields[38]);
                        billAmount += Integer.parseInt(recordFields[39]);
                    } catch (NumberFormatException e) {
                        parseError = true;
                    }

                    if (recordFields[24].equals("1")) {
                        keyCol.add(String.format("  %s", code));
                    } else {
                        keyCol.add(String.format("* %s", code));
                    }

                    labelCol.add(name.toString());
                    dateCol.add(readDate);
                    totalCol.add(Integer.toString(billAmount));
                    saleCol.add(recordFields[13]);
                    meterCol.add(recordFields[1]);
                    qtyCol.add(recordFields[2]);
                    lpgAmtCol.add(recordFields[4]);
                    oilAmtCol.add(recordFields[36]);
                    equipAmtCol.add(recordFields[37]);
                    installAmtCol.add(recordFields[38]);
                    leaseAmtCol.add(recordFields[39]);
                    cashCol.add(recordFields[18]);
                    if (recordFields[24].equals("1")) {
                        try {
                            qtySum += Double.parseDouble(recordFields[2]);
                            lpgAmtTotal += Integer.parseInt(recordFields[4]);
                            oilAmtTotal += Integer.parseInt(recordFields[36]);
                            equipAmtTotal += Integer.parseInt(recordFields[37]);
                            installAmtTotal += Integer.parseInt(recordFields[38]);
                            if (useExtraColumn == 4) {
                                leaseAmtTotal += Integer.parseInt(recordFields[39]);
                            }
                            saleTotal += Integer.parseInt(recordFields[13]);
                            billTotal += billAmount;
                            cashTotal += Integer.parseInt(recordFields[18]);
                        } catch (NumberFormatException e) {
                            parseError = true;
                        }
                    }

                    ++rowCount;
                }
            }
        }

        if (rowCount == 0) {
            return "";
        }
        for (int pad = rowCount; pad <= rowCount + 4; ++pad) {
            keyCol.add("");
            labelCol.add("");
            dateCol.add("");
            meterCol.add("");
            qtyCol.add("");
            lpgAmtCol.add("");
            oilAmtCol.add("");
            equipAmtCol.add("");
            installAmtCol.add("");
            leaseAmtCol.add("");
            saleCol.add("");
            totalCol.add("");
            cashCol.add("");
        }

        StringBuilder output = new StringBuilder(String.format("   検針結果の集計  %s\n\n", header));
        if (widthMode == 110) {
            for (int start = 0; start < keyCol.size(); start += 4) {
                if (keyCol.get(start).equals("")) {
                    continue;
                }

                int idx1 = start + 1;
                int idx2 = start + 2;
                int idx3 = start + 3;
                output.append(String.format("No.%11s%14s%14s%14s\n", keyCol.get(start), keyCol.get(idx1), keyCol.get(idx2), keyCol.get(idx3)));
                output.append(String.format("氏  名  %s%s%s%s\n", labelCol.get(start), labelCol.get(idx1), labelCol.get(idx2), labelCol.get(idx3)));
                output.append(String.format("検針日%14s%14s%14s%14s\n", dateCol.get(start), dateCol.get(idx1), dateCol.get(idx2), dateCol.get(idx3)));
                output.append(String.format("指  針%14s%14s%14s%14s\n", meterCol.get(start), meterCol.get(idx1), meterCol.get(idx2), meterCol.get(idx3)));
                output.append(String.format("消費量%14s%14s%14s%14s\n", qtyCol.get(start), qtyCol.get(idx1), qtyCol.get(idx2), qtyCol.get(idx3)));
                output.append(String.format("料  金%14s%14s%14s%14s\n", lpgAmtCol.get(start), lpgAmtCol.get(idx1), lpgAmtCol.get(idx2), lpgAmtCol.get(idx3)));
                output.append(String.format("%s%14s%14s%14s%14s\n", otherLabel, oilAmtCol.get(start), oilAmtCol.get(idx1), oilAmtCol.get(idx2), oilAmtCol.get(idx3)));
                output.append(String.format("%s%14s%14s%14s%14s\n", equipmentLabel, equipAmtCol.get(start), equipAmtCol.get(idx1), equipAmtCol.get(idx2), equipAmtCol.get(idx3)));
                output.append(String.format("%s%14s%14s%14s%14s\n", installmentLabel, installAmtCol.get(start), installAmtCol.get(idx1), installAmtCol.get(idx2), installAmtCol.get(idx3)));
                if (useExtraColumn == 4) {
                    output.append(String.format("%s%14s%14s%14s%14s\n", leaseLabel, leaseAmtCol.get(start), leaseAmtCol.get(idx1), leaseAmtCol.get(idx2), leaseAmtCol.get(idx3)));
                }

                output.append(String.format("売\u3000掛%14s%14s%14s%14s\n", saleCol.get(start), saleCol.get(idx1), saleCol.get(idx2), saleCol.get(idx3)));
                output.append(String.format("合  計%14s%14s%14s%14s\n", totalCol.get(start), totalCol.get(idx1), totalCol.get(idx2), totalCol.get(idx3)));
                output.append(String.format("入金額%14s%14s%14s%14s\n", cashCol.get(start), cashCol.get(idx1), cashCol.get(idx2), cashCol.get(idx3)));
                output.append("\n");
            }
        }

        if (widthMode == 80) {
            for (int start = 0; start < keyCol.size(); start += 3) {
                if (keyCol.get(start).equals("")) {
                    continue;
                }

                int idx1 = start + 1;
                int idx2 = start + 2;
                output.append(String.format("No.%11s%14s%14s\n", keyCol.get(start), keyCol.get(idx1), keyCol.get(idx2)));
                output.append(String.format("氏  名  %s%s%s\n", labelCol.get(start), labelCol.get(idx1), labelCol.get(idx2)));
                output.append(String.format("検針日%14s%14s%14s\n", dateCol.get(start), dateCol.get(idx1), dateCol.get(idx2)));
                output.append(String.format("指  針%14s%14s%14s\n", meterCol.get(start), meterCol.get(idx1), meterCol.get(idx2)));
                output.append(String.format("消費量%14s%14s%14s\n", qtyCol.get(start), qtyCol.get(idx1), qtyCol.get(idx2)));
                output.append(String.format("料  金%14s%14s%14s\n", lpgAmtCol.get(start), lpgAmtCol.get(idx1), lpgAmtCol.get(idx2)));
                output.append(String.format("%s%14s%14s%14s\n", otherLabel, oilAmtCol.get(start), oilAmtCol.get(idx1), oilAmtCol.get(idx2)));
                output.append(String.format("%s%14s%14s%14s\n", equipmentLabel, equipAmtCol.get(start), equipAmtCol.get(idx1), equipAmtCol.get(idx2)));
                output.append(String.format("%s%14s%14s%14s\n", installmentLabel, installAmtCol.get(start), installAmtCol.get(idx1), installAmtCol.get(idx2)));
                if (useExtraColumn == 4) {
                    output.append(String.format("%s%14s%14s%14s\n", leaseLabel, leaseAmtCol.get(start), leaseAmtCol.get(idx1), leaseAmtCol.get(idx2)));
                }

                output.append(String.format("売\u3000掛%14s%14s%14s\n", saleCol.get(start), saleCol.get(idx1), saleCol.get(idx2)));
                output.append(String.format("合  計%14s%14s%14s\n", totalCol.get(start), totalCol.get(idx1), totalCol.get(idx2)));
                output.append(String.format("入金額%14s%14s%14s\n", cashCol.get(start), cashCol.get(idx1), cashCol.get(idx2)));
                output.append("\n");
            }
        }

        if (widthMode == 58) {
            for (int start = 0; start < keyCol.size(); start += 2) {
                if (keyCol.get(start).equals("")) {
                    continue;
                }

                int idx1 = start + 1;
                output.append(String.format("No.%11s%13s\n", keyCol.get(start), keyCol.get(idx1)));
                output.append(String.format("氏  名  %s %s\n", labelCol.get(start), labelCol.get(idx1)));
                output.append(String.format("検針日%13s%13s\n", dateCol.get(start), dateCol.get(idx1)));
                output.append(String.format("指  針%13s%13s\n", meterCol.get(start), meterCol.get(idx1)));
                output.append(String.format("消費量%13s%13s\n", qtyCol.get(start), qtyCol.get(idx1)));
                output.append(String.format("料  金%13s%13s\n", lpgAmtCol.get(start), lpgAmtCol.get(idx1)));
                output.append(String.format("%s%13s%13s\n", otherLabel, oilAmtCol.get(start), oilAmtCol.get(idx1)));
                output.append(String.format("%s%13s%13s\n", equipmentLabel, equipAmtCol.get(start), equipAmtCol.get(idx1)));
                output.append(String.format("%s%13s%13s\n", installmentLabel, installAmtCol.get(start), installAmtCol.get(idx1)));
                if (useExtraColumn == 4) {
                    output.append(String.format("%s%13s%13s\n", leaseLabel, leaseAmtCol.get(start), leaseAmtCol.get(idx1)));
                }

                output.append(String.format("売\u3000掛%13s%13s\n", saleCol.get(start), saleCol.get(idx1)));
                output.append(String.format("合  計%13s%13s\n", totalCol.get(start), totalCol.get(idx1)));
                output.append(String.format("入金額%13s%13s\n", cashCol.get(start), cashCol.get(idx1)));
                output.append("\n");
            }
        }

        output.append(String.format("合計 消費量 %7s\n", formatOneDecimal(qtySum)));
        output.append(String.format("合計 料  金 %7d\n", lpgAmtTotal));
        output.append(String.format("合計 %s %7d\n", otherLabel, oilAmtTotal));
        output.append(String.format("合計 %s %7d\n", equipmentLabel, equipAmtTotal));
        output.append(String.format("合計 %s %7d\n", installmentLabel, installAmtTotal));
        if (useExtraColumn == 4) {
            output.append(String.format("合計 %s %7d\n", leaseLabel, leaseAmtTotal));
        }

        output.append(String.format("合計 売\u3000掛%8d\n", saleTotal));
        output.append(String.format("合計 合  計%8d\n", billTotal));
        output.append(String.format("合計 入金額%8d\n", cashTotal));
        output.append("\n\n\n");
        if (parseError) {
            output.append("*** 異常なデータがあります ***\n");
        }

        return output.append("\n\n\n").toString();
    }

    public static boolean printInvoice() throws IOException {
        printerInstance = new ReceiptPrinter();
        connected = printerInstance.connectPrinter();
        if (!connected) {
            return false;
        }

        String date = AppSettings.paperWidth == 58
                ? AppSettings.baseDate.substring(0, 4) + "年" + AppSettings.baseDate.substring(5, 7) + "月" + AppSettings.baseDate.substring(8, 10) + "日\n"
                : AppSettings.baseDate.substring(0, 4) + "年" + AppSettings.baseDate.substring(5, 7) + "月" + AppSettings.baseDate.substring(8, 10) + "日\u3000\n";
        printerInstance.writeString(initCode);
        printerInstance.writeString(headerExtraCode);
        printerInstance.writeString(kanjiModeCode);
        printerInstance.writeStringEncoded("\n");
        printerInstance.writeString(headerCode);
        printerInstance.writeString(kanjiResetCode);
        printerInstance.writeString(adjustPrice);
        printerInstance.writeString(nextAdjustPrice);
        printerInstance.writeString(centerCode);
        printerInstance.writeString(wideSpacingCode);
        printerInstance.writeString(quadSizeCode);
        printerInstance.writeString(centerCode);
        printerInstance.writeStringEncoded("ガス検針票・請求書\n");
        printerInstance.writeString(normalSizeCode);
        printerInstance.writeString(defaultSpacingCode);
        printerInstance.writeString(lineCode);
        printerInstance.writeStringEncoded("（口座振替のお知らせ）\n");
        printerInstance.writeString(amountCodeD);
        printerInstance.writeString(rightAlignCode);
        printerInstance.writeStringEncoded(date);
        printerInstance.writeString(leftAlignCode);
        printerInstance.writeString(largeKanjiCode);
        printerInstance.writeString(largeFontCode);
        printerInstance.writeStringEncoded("\u3000鈴木誠ABC123\u3000様\n");
        printerInstance.writeString(normalKanjiCode);
        printerInstance.writeString(normalFontCode);
        printerInstance.writeString(tightSpacingCode);
        printerInstance.writeString(centerCode);
        printerInstance.writeString(lineCode);
        printerInstance.writeStringEncoded("今回指針 ( 9/11)\u3000 1314.6 m3\n");
        printerInstance.writeString(lineCode);
        printerInstance.writeString(lineCode);
        printerInstance.writeStringEncoded("合計請求金額\u3000\u3000   \u300015000 円\n");
        String separator;
        if (useGb18030) {
            separator = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n";
        } else {
            separator = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n";
        }

        printerInstance.writeString(lineCode);
        printerInstance.writeStringEncoded(separator);
        printerInstance.writeString(spacingCode);
        printerInstance.writeString(centerCode);
        String[] labels = new String[7];
        labels[1] = AppSettings.yagoNames[1];
        labels[2] = AppSettings.yagoNames[2];
        labels[3] = AppSettings.yagoNames[3];
        labels[4] = AppSettings.yagoNames[4];
        labels[5] = AppSettings.yagoNames[5];
        if (AppSettings.yagoNames.length > 6) {
            labels[6] = AppSettings.yagoNames[6];
        } else {
            labels[6] = "";
        }

        boolean wrapSecond = false;
        StringBuilder yago1 = new StringBuilder();
        StringBuilder yago2 = new StringBuilder();
        StringBuilder yago3 = new StringBuilder();
        StringBuilder yago4 = new StringBuilder();
        StringBuilder yago5 = new StringBuilder();
        StringBuilder yago6 = new StringBuilder();
        printerInstance.writeString(spacingCode);
        String yagoText;
        if (!labels[1].equals("")) {
            yagoText = Aken.alertMessage;
            yago1 = new StringBuilder(String.format("%s%s\n", lineCode, labels[1]));
        }

        if (!labels[2].equals("")) {
            if (labels[2].length() > 10) {
                yagoText = Aken.alertMessage;
                yago2 = new StringBuilder(StringUtil.appendBoth(new StringBuilder(), labels[2], "\n"));
                wrapSecond = true;
            } else {
                yagoText = Aken.alertMessage;
                yago2 = new StringBuilder(StringUtil.appendBoth(new StringBuilder(), labels[2], "\n"));
                wrapSecond = false;
            }
        }

        if (!labels[3].equals("")) {
            yagoText = Aken.alertMessage;
            yago3 = new StringBuilder(String.format("%s%s\n", lineCode, labels[3]));
        }

        if (!labels[4].equals("")) {
            yagoText = Aken.alertMessage;
            yago4 = new StringBuilder(String.format("%s%s\n", lineCode, labels[4]));
        }

        if (!labels[5].equals("")) {
            yagoText = Aken.alertMessage;
            yago5 = new StringBuilder(String.format("%s%s\n", lineCode, labels[5]));
        }

        if (!labels[6].equals("")) {
            yagoText = Aken.alertMessage;
            yago6 = new StringBuilder(String.format("%s%s\n", lineCode, labels[6]));
        }

        printerInstance.writeString(spacingCode);
        printerInstance.writeStringEncoded(yago1.toString());
        printerInstance.writeString(wideSpacingCode);
        printerInstance.writeString(amountCodeD);
        printerInstance.writeString(centerCode);
        if (wrapSecond) {
            printerInstance.writeString(largeKanjiCode);
            printerInstance.writeString(largeFontCode);
            printerInstance.writeStringEncoded(yago2.toString());
            printerInstance.writeString(normalKanjiCode);
            printerInstance.writeString(normalFontCode);
        } else {
            printerInstance.writeString(quadSizeCode);
            printerInstance.writeStringEncoded(yago2.toString());
            printerInstance.writeString(normalSizeCode);
        }

        printerInstance.writeString(defaultSpacingCode);
        printerInstance.writeStringEncoded(yago3.toString());
        printerInstance.writeStringEncoded(yago4.toString());
        printerInstance.writeStringEncoded(yago5.toString());
        printerInstance.writeStringEncoded(yago6.toString());
        printerInstance.writeString(leftAlignCode);
        String finalCode = "\n\n\n" + footerFeed;
        printerInstance.writeStringEncoded(finalCode);
        printerInstance.flushOutput();
        return true;
    }

    public static String encodeFileData(String local, byte[] data) {
        File fileObj = new File(local);
        StringBuilder result = new StringBuilder();
        if (local.contains("tenken")) {
            result = StringUtil.newBuilder("tnkn");
        }

        result.append(fileObj.getName()).append("?");
        String encoded = Base64.encodeToString(data, Base64.DEFAULT);
        encoded = encoded.replaceAll("\n", "");
        result.append(encoded);
        return result.toString();
    }

    public static int calcPrice(double usage, String typeCode) {
        boolean simple = typeCode.equals("100");
        int price = 0;
        if (simple) {
            double unit1 = AppSettings.unitFee1;
            double unit2 = AppSettings.unitFee2;
            double unit3 = AppSettings.unitFee3;
            double basic1 = AppSettings.basicFee1;
            double basic2 = AppSettings.basicFee2;
            double basic3 = AppSettings.basicFee3;
            double rangeMin = AppSettings.rangeMin;
            double rangeMax = AppSettings.rangeMax;
            double adjust = AppSettings.adjust4Simple;
            if (!(usage < 0.0D)) {
                double adjusted1 = unit1 + adjust;
                double adjusted2 = unit2 + adjust;
                double adjusted3 = unit3 + adjust;
                double amount;
                if (usage < rangeMin) {
                    amount = adjusted1 * usage + basic1;
                } else if (usage >= rangeMin && usage < rangeMax) {
                    amount = usage * adjusted2 + basic2;
                } else {
                    amount = usage * adjusted3 + basic3;
                }
                price = (int) ((AppSettings.outsideTax == 0 ? amount * AppSettings.taxRate : amount) + 1.0E-5D);
            }
            return price;
        }

        int index = Integer.parseInt(typeCode);
        if (usage < 0.0D) {
            return 0;
        }

        double[] unitPrices = AppSettings.unitPriceTable.get(index);
        double[] limits = AppSettings.rateTable.get(index);
        if (limits == null) {
            return 0;
        }

        int roundMode = AppSettings.roundMode;
        int roundTens = roundMode == 1 ? 1 : 0;
        if (roundMode == 2) {
            roundTens = AppSettings.roundLimits[index];
        }

        int roundMode2 = AppSettings.roundMode2;
        int roundUp;
        if (roundMode2 == 1) {
            roundUp = 1;
        } else {
            roundUp = 0;
        }
        if (roundMode2 == 2) {
            roundUp = AppSettings.roundLimits2[index];
        }

        double amount = AppSettings.basicRates[index] + 0.0D;
        int last = limits.length - 1;
        if (last != 0) {
            double rest = usage;
            double remaining = 0.0D;
            int step = 1;
            // charge each usage band at its own unit price
            while (step <= last) {
                double upper = limits[step];
                int prev = step - 1;
                double lower = limits[prev];
                remaining = rest - (upper - lower);
                if (!(remaining > 0.0D)) {
                    amount = rest * unitPrices[prev] + amount;
                    break;
                }
                amount += (upper - lower) * unitPrices[prev];
                step++;
                rest = remaining;
            }
            if (remaining > 0.0D) {
                amount = remaining * unitPrices[last] + amount;
            }
        } else {
            amount = usage * unitPrices[0] + amount;
        }

        if (AppSettings.rawMaterialAdjust == 1 && AppSettings.adjustEach[index] == 0) {
            amount += AppSettings.adjustAmount * usage;
        }

        double rounded = Double.parseDouble(String.format("%.1f", AppSettings.outsideTax == 0 ? amount * AppSettings.taxRate : amount));
        return roundTens == 1 ? (int) Math.floor((roundUp == 1 ? rounded + 5.0D : rounded) / 10.0D) * 10
                : (int) Math.floor(roundUp == 1 ? rounded + 0.5D : rounded);
    }

    public static void checkLicenseLpg() {
        boolean exists = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/script/key4lpg4.txt")).exists();
        if (exists) {
            String mac = deviceMac.replaceAll(":", "");
            String key = decryptKey("lpg");
            if (key.length() > 15) {
                key = key.substring(0, 15);
            }

            String imei = Aken.imei;
            if (imei != null && imei.equals(key)) {
                lpgLicensed = true;
                return;
            }

            String serial = Aken.serialNumber;
            if (serial != null && serial.equals(key)) {
                lpgLicensed = true;
                return;
            }

            if (mac.equals(key)) {
                lpgLicensed = true;
                return;
            }

            if (Aken.guid.equals(key)) {
                lpgLicensed = true;
                return;
            }
        }

        for (int i = 0; i < 96; ++i) {
            if (deviceMac.equals(macAllowList[i])) {
                lpgLicensed = true;
                return;
            }
        }

        if (Aken.imei != null) {
            for (int i = 0; i < 114; ++i) {
                if (Aken.imei.equals(imeiAllowList[i])) {
                    lpgLicensed = true;
                    return;
                }
            }
        }

        if (Aken.serialNumber != null) {
            for (int i = 0; i < 6; ++i) {
                if (Aken.serialNumber.equals(serialAllowList[i])) {
                    lpgLicensed = true;
                    return;
                }
            }
        }
    }

    public static void checkLicenseOil() {
        boolean exists = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/script/key4oil4.txt")).exists();
        if (exists) {
            String mac = deviceMac.replaceAll(":", "");
            String key = decryptKey("oil");
            if (key.length() > 15) {
                key = key.substring(0, 15);
            }

            String imei = Aken.imei;
            if (imei != null && imei.equals(key)) {
                oilLicensed = true;
                return;
            }

            String serial = Aken.serialNumber;
            if (serial != null && serial.equals(key)) {
                oilLicensed = true;
                return;
            }

            if (mac.equals(key)) {
                oilLicensed = true;
                return;
            }

            if (Aken.guid.equals(key)) {
                oilLicensed = true;
                return;
            }
        }

        for (int i = 0; i < 10; ++i) {
            if (deviceMac.equals(macTenkenList[i])) {
                oilLicensed = true;
                return;
            }
        }

        if (Aken.imei != null) {
            for (int i = 0; i < 25; ++i) {
                if (Aken.imei.equals(imeiSpecialList[i])) {
                    oilLicensed = true;
                    return;
                }
            }
        }

        if (Aken.serialNumber != null) {
            for (int i = 0; i < 2; ++i) {
                if (Aken.serialNumber.equals(masterKeys[i])) {
                    oilLicensed = true;
                    return;
                }
            }
        }
    }

    public static void loadNumNamesFor(String customerId) {
        numberList = new ArrayList();
        lineList = new ArrayList();
        String prefix = customerId.substring(0, 1);
        File path;
        if (Aken.fuelType.equals("lpg")) {
            path = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/num_name.utf"));
        } else {
            path = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/num_name.oil"));
        }

        numberList = new ArrayList();
        lineList = new ArrayList();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));

            while (true) {
                String current = reader.readLine();
                if (current == null) {
                    break;
                }

                if (current.equals("") || !current.substring(0, 1).equals(prefix)) {
                    continue;
                }

                String[] parts = current.split(":");
                lineList.add(current);
                numberList.add(parts[0]);
            }
            reader.close();
        } catch (Exception e) {
            StringUtil.logError("num_name.java 4 :", e, System.out);
        }
    }

    public static void loadAllNumNames() {
        numberList = new ArrayList();
        lineList = new ArrayList();
        File path;
        if (Aken.fuelType.equals("lpg")) {
            path = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/num_name.utf"));
        } else {
            path = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/num_name.oil"));
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (line.equals("")) {
                    continue;
                }

                String[] parts = line.split(":");
                lineList.add(line);
                numberList.add(parts[0]);
            }
            reader.close();
        } catch (Exception e) {
            StringUtil.logError("num_name.java 4 :", e, System.out);
        }
    }

    public static String ensureDataDirs() {
        if (new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4")).exists()) {
            return "exist";
        }
        String[] folders = new String[]{"zlpg4", "zlpg4/data", "zlpg4/syukin", "zlpg4/tenken", "zlpg4/script", "zlpg4/script/cstmzed"};

        for (int i = 0; i < 6; ++i) {
            File dirHandle = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, folders[i]));
            if (!dirHandle.exists()) {
                dirHandle.mkdir();
            }
        }

        return "done";
    }

    public static String truncateShiftJis(String input) {
        String padded = StringUtil.concat(input, "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
        int byteCount = 0;

        try {
            byteCount = padded.getBytes("Shift-JIS").length;
        } catch (UnsupportedEncodingException e) {
        }

        while (byteCount > 16) {
            padded = padded.substring(0, padded.length() - 1);

            try {
                byteCount = padded.getBytes("Shift-JIS").length;
            } catch (UnsupportedEncodingException e) {
            }
        }

        return padded;
    }

    public static String decryptKey(String type) {
        String lpgPath = StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/script/key4lpg4.txt");
        String oilPath = StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/script/key4oil4.txt");

        try {
            String path = lpgPath;
            byte[] keyBytes;
            if (type.equals("lpg")) {
                keyBytes = "REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8);
            } else {
                keyBytes = "REPLACE_OIL_KEY_".getBytes(StandardCharsets.UTF_8);
                path = oilPath;
            }

            BufferedReader fileReader = new BufferedReader(new FileReader(path));
            byte[] cipherBlob = Base64.decode(fileReader.readLine(), 0);
            fileReader.close();
            byte[] ivBytes = Arrays.copyOfRange(cipherBlob, 0, 16);
            byte[] payloadBytes = Arrays.copyOfRange(cipherBlob, 16, 32);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher decipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            decipher.init(2, secretKeySpec, ivSpec);
            return new String(decipher.doFinal(payloadBytes));
        } catch (Exception e) {
            return "";
        }
    }

    public static String[][] readCustomerData(String fileName, String type) {
        ArrayList fields = new ArrayList();
        File lpgHandle = new File(Aken.dataDir + "zlpg4/data/" + fileName);
        File readTarget = type.equals("oil") ? new File(Aken.dataDir + "zlpg4/data/" + fileName + ".oil") : lpgHandle;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(readTarget));

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (line.equals("")) {
                    continue;
                }

                fields.add(line.split(","));
            }
            reader.close();
        } catch (Exception e) {
            StringUtil.logError("cstmdata.java 3 :", e, System.out);
        }

        String[][] rows = new String[fields.size()][];
        for (int i = 0; i < fields.size(); ++i) {
            rows[i] = (String[]) fields.get(i);
        }
        return rows;
    }

    public static int countDataLines(String fileName, String type) {
        File path = new File(Aken.dataDir + "zlpg4/data/" + fileName);
        if (type.equals("oil")) {
            path = new File(Aken.dataDir + "zlpg4/data/" + fileName + ".oil");
        }

        int result = 0;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));

            while (true) {
                String input = reader.readLine();
                if (input == null) {
                    break;
                }

                if (input.equals("")) {
                    continue;
                }

                ++result;
            }
            reader.close();
            return result;
        } catch (Exception e) {
            StringUtil.logError("cstmdatalineNum :", e, System.out);
        }

        return result;
    }

    public static String[] loadOitemNames(String customerId) {
        String[] labels = new String[]{"", "", "", "", ""};
        String query = "select cstmid,oitem1,oitem2,oitem3,oitem4 from oitems where cstmid=?";
        Cursor rs = Aken.db.rawQuery(query, new String[]{String.valueOf(customerId)});
        if (rs.getCount() != 0) {
            rs.moveToFirst();
            labels[0] = rs.getString(0);
            labels[1] = rs.getString(1);
            labels[2] = rs.getString(2);
            labels[3] = rs.getString(3);
            labels[4] = rs.getString(4);
        }

        rs.close();
        if (labels[1].equals("")) {
            labels[1] = AppSettings.otherItemName;
        }

        if (labels[2].equals("")) {
            labels[2] = AppSettings.equipmentItemName;
        }

        if (labels[3].equals("")) {
            labels[3] = AppSettings.installmentItemName;
        }

        if (labels[4].equals("")) {
            labels[4] = AppSettings.leaseItemName;
        }

        if (labels[1].length() > 3) {
            labels[1] = labels[1].substring(0, 3);
        }

        if (labels[2].length() > 3) {
            labels[2] = labels[2].substring(0, 3);
        }

        if (labels[3].length() > 3) {
            labels[3] = labels[3].substring(0, 3);
        }

        if (labels[4].length() > 3) {
            labels[4] = labels[4].substring(0, 3);
        }

        return labels;
    }

    public static String[] loadOitemPrintNames(String customerId) {
        String[] labels = new String[]{"", "", "", "", ""};
        String query = "select cstmid,oitem1,oitem2,oitem3,oitem4 from oitems where cstmid=?";
        Cursor rs = Aken.db.rawQuery(query, new String[]{String.valueOf(customerId)});
        if (rs.getCount() != 0) {
            rs.moveToFirst();
            labels[0] = rs.getString(0);
            labels[1] = rs.getString(1);
            labels[2] = rs.getString(2);
            labels[3] = rs.getString(3);
            labels[4] = rs.getString(4);
        }

        rs.close();
        if (Aken.fuelType.equals("lpg")) {
            if (labels[1].equals("")) {
                labels[1] = AppSettings.otherItemPrintName;
            }

            if (labels[2].equals("")) {
                labels[2] = AppSettings.equipmentPrintName;
            }

            if (labels[3].equals("")) {
                labels[3] = AppSettings.installmentPrintName;
            }

            if (labels[4].equals("")) {
                labels[4] = AppSettings.leasePrintName;
            }
        } else {
            labels[1] = AppSettings.oilOtherPrintName;
            labels[2] = AppSettings.oilEquipmentPrintName;
            labels[3] = AppSettings.oilInstallmentPrintName;
        }

        if (AppSettings.paperWidth == 58) {
            labels[1] = truncateShiftJis(labels[1]);
            labels[2] = truncateShiftJis(labels[2]);
            labels[3] = truncateShiftJis(labels[3]);
            labels[4] = truncateShiftJis(labels[4]);
        }

        return labels;
    }

    public static String buildOilPriceDetail(int group, String quantity, int refuel, double unitPrice) {
        String indent;
        if (AppSettings.paperWidth == 58) {
            indent = "\u3000\u3000";
        } else {
            indent = "          ";
        }
        double liters = Double.parseDouble(quantity);
        double[] prices = AppSettings.groupUnitPriceTable.get(group);
        double amount;
        if (unitPrice > 0.0D) {
            amount = liters * unitPrice;
        } else {
            amount = prices[0] * liters;
        }
        String text = StringUtil.concat(PrintLayout.parts.get("siki"), indent);
        StringBuilder builder;
        String line;
        if (refuel == 1) {
            builder = StringUtil.newBuilder(text);
            line = String.format("\u3000給 油 量\u3000%10.2fＬ\n", liters);
        } else {
            builder = StringUtil.newBuilder(text);
            line = String.format("\u3000消 費 量\u3000%10.2fＬ\n", liters);
        }
        String withLine = StringUtil.concat(builder.append(line).toString(), indent);
        String withPrice;
        if (unitPrice > 0.0D) {
            StringBuilder priceBuilder = StringUtil.newBuilder(withLine);
            withPrice = StringUtil.appendFormat("  \u3000単  価\u3000%10.2f円\n", new Object[]{unitPrice}, priceBuilder);
        } else {
            StringBuilder priceBuilder = StringUtil.newBuilder(withLine);
            withPrice = StringUtil.appendFormat("  \u3000単  価\u3000%10.2f円\n", new Object[]{prices[0]}, priceBuilder);
        }
        StringBuilder totalBuilder;
        String totalLine;
        if (AppSettings.outsideTax == 0) {
            if (AppSettings.taxRate > 1.0D) {
                StringBuilder netBuilder = StringUtil.newBuilder(StringUtil.concat(withPrice, indent));
                StringBuilder taxBuilder = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("\u3000税抜料金\u3000%10.2f円\n",
                        new Object[]{amount}, netBuilder), indent));
                withPrice = StringUtil.appendFormat("\u3000\u3000消費税  %10.2f円\n", new Object[]{(AppSettings.taxRate - 1.0D) * amount}, taxBuilder);
            }
            totalBuilder = StringUtil.newBuilder(StringUtil.concat(withPrice, indent));
            totalLine = String.format("\u3000灯油料金\u3000%10.2f円\n", amount * AppSettings.taxRate);
        } else {
            totalBuilder = StringUtil.newBuilder(StringUtil.concat(withPrice, indent));
            totalLine = String.format("\u3000灯油料金\u3000%10.2f円\n", amount);
        }
        return StringUtil.newBuilder(totalBuilder.append(totalLine).toString()).append(PrintLayout.parts.get("siki")).toString();
    }

    public static String buildSimplePriceDetail(String quantity) {
        double taxRate = AppSettings.taxRate;
        double usage = Double.parseDouble(quantity);
        double unit1 = AppSettings.unitFee1;
        double unit2 = AppSettings.unitFee2;
        double unit3 = AppSettings.unitFee3;
        double basic1 = AppSettings.basicFee1;
        double basic2 = AppSettings.basicFee2;
        double basic3 = AppSettings.basicFee3;
        double rangeMin = AppSettings.rangeMin;
        double rangeMax = AppSettings.rangeMax;
        double adjustFee = AppSettings.adjust4Simple * usage;
        String indent;
        String margin;
        if (AppSettings.paperWidth == 58) {
            indent = "\u3000\u3000";
            margin = "";
        } else {
            indent = "          ";
            margin = "        ";
        }
        String table = StringUtil.concat(margin, "簡易ガス料金表\n");
        double basic;
        double volume;
        if (usage < rangeMin) {
            volume = usage * unit1;
            basic = basic1;
        } else if (usage >= rangeMin && usage < rangeMax) {
            volume = usage * unit2;
            basic = basic2;
        } else {
            volume = usage * unit3;
            basic = basic3;
        }
        StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(table, margin));
        Object[] range = new Object[2];
        range[0] = 0.1;
        range[1] = rangeMin;
        StringBuilder builder1 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("消費量が%5.1f ～ %5.1f m3のとき\n", range,
                builder), indent));
        StringBuilder builder2 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("  基本料金  %10.2f円\n", new Object[]{basic1}, builder1),
                indent));
        StringBuilder builder3 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("  従量単価  %10.2f円/m3\n", new Object[]{unit1},
                builder2), margin));
        StringBuilder builder4 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("消費量が%5.1f ～ %5.1f m3のとき\n",
                new Object[]{rangeMin + 0.1, rangeMax}, builder3), indent));
        StringBuilder builder5 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("  基本料金  %10.2f円\n", new Object[]{basic2}, builder4),
                indent));
        StringBuilder builder6 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("  従量単価  %10.2f円/m3\n", new Object[]{unit2},
                builder5), margin));
        StringBuilder builder7 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("消費量が%5.1f m3以上のとき\n",
                new Object[]{rangeMax + 0.1}, builder6), indent));
        StringBuilder builder8 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("  基本料金  %10.2f円\n", new Object[]{basic3}, builder7),
                indent));
        String tableText = StringUtil.appendFormat("  従量単価  %10.2f円/m3\n", new Object[]{unit3}, builder8);
        StringBuilder builder9 = StringUtil.newBuilder(StringUtil.concat(PrintLayout.parts.get("siki"), indent));
        StringBuilder builder10 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("\u3000基本料金\u3000%10.2f円\n", new Object[]{basic},
                builder9), indent));
        StringBuilder builder11 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("\u3000従量料金\u3000%10.2f円\n", new Object[]{volume},
                builder10), indent));
        String detail = StringUtil.appendFormat("原料調整費  %10.2f円\n", new Object[]{adjustFee}, builder11);
        StringBuilder builder12 = StringUtil.newBuilder(StringUtil.concat(StringUtil.concat(tableText, "\n"), margin));
        String unitText = StringUtil.appendFormat("原料調整単価  %10.2f円/m3\n", new Object[]{AppSettings.adjust4Simple}, builder12);
        StringBuilder totalBuilder;
        String totalLine;
        if (AppSettings.outsideTax == 0) {
            if (taxRate > 1.0D) {
                StringBuilder taxBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
                detail = StringUtil.appendFormat("\u3000\u3000消費税  %10.2f円\n", new Object[]{(taxRate - 1.0D) * (basic + volume + adjustFee)},
                        taxBuilder);
            }
            totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
            totalLine = String.format("\u3000ガス料金\u3000%10.2f円\n\n", (basic + volume + adjustFee) * taxRate);
        } else {
            totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
            totalLine = String.format("\u3000ガス料金\u3000%10.2f円\n\n", basic + volume + adjustFee);
        }
        String result = StringUtil.concat(totalBuilder.append(totalLine).toString(), unitText);
        if (AppSettings.kjtpSetting == 0) {
            result = StringUtil.newBuilder(StringUtil.concat(StringUtil.concat(PrintLayout.parts.get("siki"), indent),
                    "基本、従量、従量料金単価を印字するためには、検針配送管理を最新版にバージョンアップすることが必要です\n"))
                    .append(PrintLayout.parts.get("siki")).toString();
        }
        return StringUtil.newBuilder(AppSettings.rawMaterialAdjust == 1 && AppSettings.adjustPrint >= 1
                ? result + "\n\u3000 \u3000今月の原料調整費は " + formatTwoDecimals(AppSettings.adjust4Simple)
                + " 円/ｍ3 です。\n" : result).append(PrintLayout.parts.get("siki")).toString();
    }

    public static String buildPriceDetail(int kind, int index, String quantity) {
        if (kind == 2) {
            index = 0;
        }
        double taxRate = AppSettings.taxRate;
        double basic = AppSettings.basicRates[index];
        double usage = Double.parseDouble(quantity);
        double[] unitPrices = AppSettings.unitPriceTable.get(index);
        double[] limits = AppSettings.rateTable.get(index);
        double adjustFee;
        if (AppSettings.rawMaterialAdjust == 1 && AppSettings.adjustEach[index] == 0) {
            adjustFee = AppSettings.adjustAmount * usage;
        } else {
            adjustFee = 0.0D;
        }
        String indent;
        String margin;
        if (AppSettings.paperWidth == 58) {
            indent = "\u3000\u3000";
            margin = "";
        } else {
            indent = "          ";
            margin = "        ";
        }
        String table = StringUtil.concat(margin, "従量料金単価\n");
        int last = limits.length - 1;
        double volume;
        if (last != 0) {
            int step = 1;
            volume = 0.0D;
            double remaining = 0.0D;
            // charge each usage band at its own unit price and list the bands
            while (step <= last) {
                double upper = limits[step];
                int prev = step - 1;
                double width = upper - limits[prev];
                remaining = usage - width;
                if (!(remaining > 0.0D)) {
                    volume = usage * unitPrices[prev] + volume;
                    StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(table, margin));
                    table = StringUtil.appendFormat("%5.1f ～ %5.1f m3 %7.2f円/m3\n", new Object[]{limits[prev] + 0.1, limits[step], unitPrices[prev]},
                            builder);
                    break;
                }
                volume = width * unitPrices[prev] + volume;
                StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(table, margin));
                table = StringUtil.appendFormat("%5.1f ～ %5.1f m3 %7.2f円/m3\n", new Object[]{limits[prev] + 0.1, limits[step], unitPrices[prev]},
                        builder);
                step++;
                usage = remaining;
            }
            if (remaining > 0.0D) {
                volume = remaining * unitPrices[last] + volume;
                StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(table, margin));
                table = StringUtil.appendFormat("%5.1f ～          %7.2f円/m3\n", new Object[]{limits[last] + 0.1, unitPrices[last]}, builder);
            }
        } else {
            volume = usage * unitPrices[0] + 0.0D;
            StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(table, margin));
            table = StringUtil.appendFormat("%5.1f ～          %7.2f円/m3\n", new Object[]{limits[0], unitPrices[0]}, builder);
        }
        StringBuilder builder = StringUtil.newBuilder(StringUtil.concat(PrintLayout.parts.get("siki"), indent));
        StringBuilder builder1 = StringUtil.newBuilder(StringUtil.concat(StringUtil.appendFormat("\u3000基本料金\u3000%10.2f円\n", new Object[]{basic},
                builder), indent));
        String detail = StringUtil.appendFormat("\u3000従量料金\u3000%10.2f円\n", new Object[]{volume}, builder1);
        if (AppSettings.rawMaterialAdjust == 1 && AppSettings.adjustEach[index] == 0) {
            StringBuilder builder2 = StringUtil.newBuilder(StringUtil.concat(detail, indent));
            detail = StringUtil.appendFormat("原料調整費  %10.2f円\n", new Object[]{adjustFee}, builder2);
            StringBuilder builder3 = StringUtil.newBuilder(StringUtil.concat(StringUtil.concat(table, "\n"), margin));
            table = StringUtil.appendFormat("原料調整単価  %10.2f円/m3\n", new Object[]{AppSettings.adjustAmount}, builder3);
        }
        String totalText;
        if (AppSettings.outsideTax == 0) {
            if (taxRate > 1.0D) {
                StringBuilder taxBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
                detail = StringUtil.appendFormat("\u3000\u3000消費税  %10.2f円\n", new Object[]{(taxRate - 1.0D) * (basic + volume + adjustFee)},
                        taxBuilder);
            }
            if (Aken.fuelType.equals("lpg")) {
                StringBuilder totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
                totalText = StringUtil.appendFormat("\u3000ガス料金\u3000%10.2f円\n\n", new Object[]{(basic + volume + adjustFee) * taxRate},
                        totalBuilder);
            } else {
                StringBuilder totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
                totalText = StringUtil.appendFormat("\u3000灯油料金\u3000%10.2f円\n\n", new Object[]{(basic + volume + adjustFee) * taxRate},
                        totalBuilder);
            }
        } else if (Aken.fuelType.equals("lpg")) {
            StringBuilder totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
            totalText = StringUtil.appendFormat("\u3000ガス料金\u3000%10.2f円\n\n", new Object[]{basic + volume + adjustFee}, totalBuilder);
        } else {
            StringBuilder totalBuilder = StringUtil.newBuilder(StringUtil.concat(detail, indent));
            totalText = StringUtil.appendFormat("\u3000灯油料金\u3000%10.2f円\n\n", new Object[]{basic + volume + adjustFee}, totalBuilder);
        }
        String result = StringUtil.appendBoth(new StringBuilder(), totalText, table);
        if (AppSettings.kjtpSetting == 0) {
            result = StringUtil.newBuilder(StringUtil.concat(StringUtil.concat(PrintLayout.parts.get("siki"), indent),
                    "基本、従量、従量料金単価を印字するためには、検針配送管理を最新版にバージョンアップすることが必要です\n"))
                    .append(PrintLayout.parts.get("siki")).toString();
        }
        if (AppSettings.rawMaterialAdjust == 1 && AppSettings.adjustEach[index] == 0) {
            if (AppSettings.adjustPrint == 1) {
                result = result + "\n\u3000 \u3000今月の原料調整費は " + formatTwoDecimals(AppSettings.adjustAmount)
                        + " 円/ｍ3 です。\n";
            }
            if (AppSettings.adjustPrint == 2) {
                String thisMonth = result + "\n\u3000 \u3000今月の原料調整費は " + formatTwoDecimals(AppSettings.adjustAmount)
                        + " 円/ｍ3 です。\n";
                result = thisMonth + "\u3000 \u3000来月は " + formatTwoDecimals(AppSettings.adjustForecast)
                        + " 円/ｍ3 になります。\n";
            }
            if (AppSettings.adjustPrint == 3) {
                result = result + "\n\u3000 \u3000来月の原料調整費は " + formatTwoDecimals(AppSettings.adjustForecast)
                        + " 円/ｍ3 です。\n";
            }
        }
        return StringUtil.newBuilder(result).append(PrintLayout.parts.get("siki")).toString();
    }

    public void flushOutput() throws IOException {
        if (Aken.paper80Ready) {
            boolean written = false;
            try {
                BluetoothState.outputStream.write(statusCommand, 0, 2);
                written = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message;
            if (!written) {
                message = "書き込みエラーです。";
            } else {
                byte[] reply = new byte[16];
                int read;
                try {
                    read = BluetoothState.inputStream.read(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    read = -1;
                }
                if (read != -1) {
                    BluetoothState.closeConnections();
                    return;
                }
                message = "読み込みエラーです。";
            }
            Aken.alertMessage = message;
            BluetoothState.closeConnections();
            return;
        }
        if (!Aken.bluetoothPrintable) {
            outStream.flush();
        }
    }

    public boolean connectPrinter() {
        String model = "";
        if (!printerAddress.equals("")
                && !printerAddress.equals("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")) {
            if (Aken.bluetoothPrintable) {
                if (!Wlan.connected) {
                    Aken.alertMessage = "\n\nBLE プリンタは\nまず接続してください\n\n";
                    return false;
                }
            } else if (Aken.paper80Ready) {
                String target = printerAddress;
                byte[] reply = new byte[32];
                boolean identified = false;
                boolean opened;
                try {
                    BluetoothState.outputStream = new ByteArrayOutputStream();
                    BluetoothState.adapter = BluetoothAdapter.getDefaultAdapter();
                    UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                    (BluetoothState.socket = BluetoothState.adapter.getRemoteDevice(target).createRfcommSocketToServiceRecord(uuid)).connect();
                    opened = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    opened = false;
                }
                if (opened) {
                    // ask the printer for its identification and accept only known models
                    try {
                        BluetoothState.outputStream = BluetoothState.socket.getOutputStream();
                        BluetoothState.inputStream = BluetoothState.socket.getInputStream();
                        BluetoothState.outputStream.write(BluetoothState.identifyCommand);
                        Thread.sleep(500);
                        BluetoothState.inputStream.read(reply);
                        byte length = BluetoothState.identifyLength;
                        byte[] answerBytes = new byte[length];
                        for (int i = 0; i < length; i++) {
                            answerBytes[i] = reply[i];
                        }
                        String answer = new String(answerBytes, "UTF-8");
                        if (answer.length() >= 13 && answer.substring(0, 5).equals("SANEI")) {
                            for (int pos = 6; pos < answer.length(); pos++) {
                                String ch = answer.substring(pos, pos + 1);
                                if (ch.equals(" ")) {
                                    break;
                                }
                                model = StringUtil.concat(model, ch);
                            }
                            identified = model.equals("SM1-21") || model.equals("BLM-80") || model.equals("SM2-41")
                                    || model.equals("SM3-21") || model.equals("SM4-21C") || model.equals("SM4-31C");
                        }
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!identified) {
                        BluetoothState.closeConnections();
                    }
                }
                if (!identified) {
                    Aken.alertMessage = "\n\n接続できません\n\n";
                    return false;
                }
                try {
                    OutputStream out = BluetoothState.outputStream;
                    byte[] init = BluetoothState.resetCommand;
                    out.write(init, 0, init.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                byte[] statusReply = new byte[16];
                int status;
                try {
                    OutputStream out = BluetoothState.outputStream;
                    byte[] query = BluetoothState.statusCommand;
                    out.write(query, 0, query.length);
                    BluetoothState.inputStream.read(statusReply);
                    byte value = statusReply[0];
                    if ((BluetoothState.statusValidMask & value) != 0) {
                        if ((BluetoothState.paperOutMask & value) != 0) {
                            status = BluetoothState.paperOutFlag;
                        } else {
                            status = 0;
                        }
                        if ((BluetoothState.temperatureMask & value) != 0) {
                            status |= BluetoothState.temperatureFlag;
                        }
                        if ((value & BluetoothState.extraStatusMask) != 0) {
                            status |= BluetoothState.extraStatusFlag;
                        }
                    } else {
                        status = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = -1;
                }
                if (status == -1) {
                    Aken.alertMessage = "ステータス取得エラーです。";
                    BluetoothState.closeConnections();
                    return false;
                }
                if ((status & BluetoothState.paperOutFlag) != 0) {
                    Aken.alertMessage = "紙切れです。";
                    BluetoothState.closeConnections();
                    return false;
                }
                if ((status & BluetoothState.temperatureFlag) != 0) {
                    Aken.alertMessage = "温度エラーです。";
                    BluetoothState.closeConnections();
                    return false;
                }
            } else {
                boolean ready;
                if (Aken.bluetoothAdapter.isEnabled()) {
                    ready = true;
                    if (outStream == null) {
                        BluetoothDevice remoteDevice = Aken.bluetoothAdapter.getRemoteDevice(printerAddress);
                        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                        boolean linked = false;
                        try {
                            BluetoothSocket socket = btSocket = remoteDevice.createRfcommSocketToServiceRecord(uuid);
                            boolean reached;
                            try {
                                socket.connect();
                                reached = true;
                            } catch (IOException e) {
                                Aken.alertMessage = "\n\nプリンタが見つかりません\nプリンタの電源は ON ですか\nプリンタの選択は正しいですか\n";
                                reached = false;
                                socket.close();
                            }
                            if (reached) {
                                outStream = btSocket.getOutputStream();
                                linked = true;
                            }
                        } catch (IOException e) {
                            linked = false;
                        }
                        if (!linked) {
                            outStream = null;
                            ready = false;
                        }
                    }
                } else {
                    Aken.alertMessage = "\n\nBluetooth が OFF です\n\n";
                    outStream = null;
                    ready = false;
                }
                if (!ready) {
                    return false;
                }
            }
            return true;
        }
        Aken.alertMessage = "\n\n未登録のプリンタです\n\n";
        return false;
    }

    public void writeString(String text) {
        if (text.equals("")) {
            return;
        }
        if (Aken.paper80Ready) {
            byte[] bytes = text.getBytes();
            int length = bytes.length;
            boolean written = false;
            if (length > 0) {
                try {
                    BluetoothState.outputStream.write(bytes, 0, length);
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!written) {
                BluetoothState.closeConnections();
                return;
            }
        } else if (Aken.bluetoothPrintable) {
            if (Wlan.connected) {
                try {
                    Wlan.currentSession.write(text.getBytes());
                } catch (Exception e) {
                    Wlan.connected = false;
                }
            }
        } else {
            try {
                outStream.write(text.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                connected = false;
            }
        }
    }

    public void writeStringEncoded(String text) throws UnsupportedEncodingException {
        if (text.equals("")) {
            return;
        }
        String charset;
        if (useGb18030) {
            charset = "GB18030";
        } else {
            charset = "SJIS";
        }
        if (Aken.paper80Ready) {
            byte[] bytes = text.getBytes(charset);
            int length = bytes.length;
            boolean written = false;
            if (length > 0) {
                try {
                    BluetoothState.outputStream.write(bytes, 0, length);
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!written) {
                BluetoothState.closeConnections();
                return;
            }
        } else if (Aken.bluetoothPrintable) {
            byte[] bytes = text.getBytes(charset);
            if (Wlan.connected) {
                try {
                    Wlan.currentSession.write(bytes);
                } catch (Exception e) {
                    Wlan.connected = false;
                }
            }
        } else {
            try {
                outStream.write(text.getBytes(charset));
            } catch (IOException e) {
                e.printStackTrace();
                connected = false;
            }
        }
    }

    public static String today() {
        Date now = new Date();
        return new SimpleDateFormat("yyyy.MM.dd").format(now);
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text.replaceAll(" ", ""));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void writeDeviceId() {
        try {
            deviceMac = "02:00:00:00:00:01";

            try {
                deviceMac = BluetoothAdapter.getDefaultAdapter().getAddress();
            } catch (Exception e) {
                deviceMac = "02:00:00:00:00:01";
            }

            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(Aken.dataDir + "zlpg4/script/deviceID4.txt")));
            writer.println(Aken.androidVersion);
            writer.println();
            writer.println(deviceMac);
            writer.println();
            writer.println(Aken.serialNumber);
            writer.println();
            writer.println(Aken.imei);
            writer.println();
            writer.println(Aken.guid);
            writer.println();
            writer.println(Aken.dataDir);
            writer.println();
            writer.close();
        } catch (Exception e) {
        }
    }

    public static boolean printCommand(String text) {
        printerInstance = new ReceiptPrinter();
        connected = printerInstance.connectPrinter();
        if (!connected) {
            return false;
        }

        try {
            if (AppSettings.paperWidth == 110) {
                printerInstance.writeString(wideInitCode);
            } else {
                printerInstance.writeString(initCode);
            }

            printerInstance.writeString(kanjiModeCode);
            printerInstance.writeString(headerCode);
            printerInstance.writeString(kanjiResetCode);
            printerInstance.writeString(adjustFlag);
            printerInstance.writeString(adjustPrice);
            printerInstance.writeString(nextAdjustPrice);
            String[] lines = text.split("\n");
            for (String line : lines) {
                printerInstance.writeStringEncoded(line + "\n");
            }
            printerInstance.writeString("\n\n\n\n\n");
            printerInstance.flushOutput();
        } catch (IOException e) {
            System.out.println("prncmd.java 2 :" + e);
        }

        return true;
    }

    public static void initCodesA() {
        useGb18030 = false;
        headerCode = "";
        kanjiResetCode = "\u001c!\u0000";
        footerFeed = "\n\n\n";
        quadSizeCode = "\u001cW\u0001";
        normalSizeCode = "\u001cW\u0000";
        centerCode = "\u001ba\u0001";
        lineCode = "\u001ba\u0001";
        rowCenterCode = "\u001ba\u0001";
        nextAdjustPrice = "";
        leftAlignCode = "\u001ba\u0000";
        adjustFlag = "";
        headerExtraCode = "";
        tightSpacingCode = "\u001b3\u0018";
        defaultSpacingCode = "\u001b2";
        spacingCode = "\u001b3\u001b";
        wideSpacingCode = "\u001b3?";
        largeFontCode = "\u001b!\u0010";
        normalFontCode = "\u001b!\u0000";
        largeKanjiCode = "\u001c!\b";
        normalKanjiCode = "\u001c!\u0000";
        rightAlignCode = "\u001ba\u0002";
        kanjiModeCode = "\u001cC\u0001";
        initCode = "\u001b@";
        wideInitCode = "\u001b@";
        amountCodeD = "";
        adjustPrice = "";
        if (AppSettings.nonLabel.equals("non")) {
            tightSpacingCode = "\u001b2";
        }
    }

    public static void initCodesB() {
        useGb18030 = false;
        headerCode = "";
        kanjiResetCode = "\u001b!\u0000";
        footerFeed = "\n\n\n";
        quadSizeCode = "\u001b!0";
        normalSizeCode = "\u001b!\u0000";
        centerCode = "\u001ba\u0001";
        lineCode = "";
        rowCenterCode = "";
        nextAdjustPrice = "";
        leftAlignCode = "\u001ba\u0000";
        adjustFlag = "";
        headerExtraCode = "";
        tightSpacingCode = "\u001b3\u0019";
        defaultSpacingCode = "\u001b3 ";
        spacingCode = "\u001b3\u001b";
        wideSpacingCode = "\u001b3#";
        largeFontCode = "";
        normalFontCode = "";
        largeKanjiCode = "\u001b!\u0010";
        normalKanjiCode = "\u001b!\u0000";
        rightAlignCode = "\u001ba\u0002";
        kanjiModeCode = "\u001cC\u0001";
        initCode = "\u001b@";
        wideInitCode = "\u001b@";
        amountCodeD = "";
        adjustPrice = "";
        if (AppSettings.nonLabel.equals("non")) {
            tightSpacingCode = "\u001b3 ";
        }
    }

    public static String toZenkakuIfZen(String text) {
        return AppSettings.zenLabel.equals("zen") && AppSettings.paperWidth > 58
                ? text.replaceAll("1", "１").replaceAll("2", "２").replaceAll("3", "３").replaceAll("4", "４")
                .replaceAll("5", "５").replaceAll("6", "６").replaceAll("7", "７").replaceAll("8", "８")
                .replaceAll("9", "９").replaceAll("0", "０").replaceAll("-", "－").replaceAll(" ", "\u3000")
                .replaceAll("\\.", "．") : text;
    }

    public static String toFullWidth(String s) {
        return s.replaceAll("1", "１")
                .replaceAll("2", "２")
                .replaceAll("3", "３")
                .replaceAll("4", "４")
                .replaceAll("5", "５")
                .replaceAll("6", "６")
                .replaceAll("7", "７")
                .replaceAll("8", "８")
                .replaceAll("9", "９")
                .replaceAll("0", "０")
                .replaceAll("-", "－")
                .replaceAll(" ", "\u3000")
                .replaceAll("\\.", "．");
    }

    public static byte[] decodeBase64Payload(String s) {
        String[] parts = s.split("\\?");
        return Base64.decode(parts[1], Base64.DEFAULT);
    }

    public static byte[] readFileBytes(String local) {
        int len = (int) new File(local).length();
        byte[] bytes = new byte[len];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(local);
            int pos = 0;
            while (len > 0) {
                int readLen;
                try {
                    readLen = inputStream.read(bytes, pos, len);
                } catch (IOException e) {
                    e.printStackTrace();
                    readLen = 0;
                }
                len -= readLen;
                pos += readLen;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    public static void writeFileBytes(String path, byte[] data) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            stream.write(data, 0, data.length);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int calcPriceOil(double usage, String typeCode) {
        int index = Integer.parseInt(typeCode);
        if (usage < 0.0D) {
            return 0;
        }
        double[] unitPrices = AppSettings.groupUnitPriceTable.get(index);
        double[] limits = AppSettings.groupRateTable.get(index);
        int roundMode = AppSettings.roundMode;
        int roundTens = roundMode == 1 ? 1 : 0;
        if (roundMode == 2) {
            roundTens = AppSettings.groupRoundLimits[index];
        }

        int roundMode2 = AppSettings.roundMode2;
        int roundUp;
        if (roundMode2 == 1) {
            roundUp = 1;
        } else {
            roundUp = 0;
        }
        if (roundMode2 == 2) {
            roundUp = AppSettings.groupRoundLimits2[index];
        }

        double amount = AppSettings.groupBasicRates[index] + 0.0D;
        int last = limits.length - 1;
        if (last != 0) {
            double remaining = 0.0D;
            int step = 1;
            // charge each usage band at its own unit price
            while (step <= last) {
                double upper = limits[step];
                int prev = step - 1;
                double lower = limits[prev];
                remaining = usage - (upper - lower);
                if (!(remaining > 0.0D)) {
                    amount = usage * unitPrices[prev] + amount;
                    break;
                }
                amount += (upper - lower) * unitPrices[prev];
                step++;
                usage = remaining;
            }
            if (remaining > 0.0D) {
                amount = remaining * unitPrices[last] + amount;
            }
        } else {
            amount = unitPrices[0] * usage + amount;
        }

        double rounded = Double.parseDouble(String.format("%.1f", AppSettings.outsideTax == 0 ? amount * AppSettings.taxRate : amount));
        return roundTens == 1 ? (int) Math.floor((roundUp == 1 ? rounded + 5.0D : rounded) / 10.0D) * 10
                : (int) Math.floor(roundUp == 1 ? rounded + 0.5D : rounded);
    }

    public static boolean isValidDate(String text) {
        if (!text.equals("") && text.length() == 10) {
            String normalized = text.replace('.', '/');
            DateFormat format = DateFormat.getDateInstance();
            format.setLenient(false);
            try {
                format.parse(normalized);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean dataFileExists(String fileName, String type) {
        File file = new File(Aken.dataDir + "zlpg4/data/" + fileName);
        return (type.equals("oil") ? new File(Aken.dataDir + "zlpg4/data/" + fileName + ".oil") : file).exists();
    }

    public static String formatTwoDecimals(double value) {
        try {
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern("0");
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            return formatter.format(Double.valueOf(value));
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatOneDecimal(double value) {
        try {
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern("0");
            formatter.setMaximumFractionDigits(1);
            formatter.setMinimumFractionDigits(1);
            return formatter.format(Double.valueOf(value));
        } catch (Exception e) {
            return null;
        }
    }

    public static String baseFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            return name.substring(0, dot);
        }
        return "no";
    }

    public static String[] readTenkenResult(String fileName) {
        File file = new File(Aken.dataDir + "zlpg4/tenken/" + fileName);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String[] fields = null;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (line.equals("")) {
                    continue;
                }
                fields = line.split(",");
            }
            reader.close();
            if (fields == null) {
                fields = new String[11];
                fields[1] = "良";
                fields[2] = "良";
                fields[3] = "良";
                fields[4] = "良";
                fields[5] = "良";
                fields[6] = "良";
                fields[7] = "良";
                fields[8] = "良";
                fields[9] = "良";
                fields[10] = "無";
                return fields;
            }
            for (int i = 1; i < 10; i++) {
                if (fields[i].equals("0")) {
                    fields[i] = "良";
                } else {
                    fields[i] = "否";
                }
            }
            if (fields[10].equals("0")) {
                fields[10] = "無";
                return fields;
            }
            fields[10] = "有";
            return fields;
        } catch (Exception e) {
            String[] fields = new String[11];
            fields[1] = "良";
            fields[2] = "良";
            fields[3] = "良";
            fields[4] = "良";
            fields[5] = "良";
            fields[6] = "良";
            fields[7] = "良";
            fields[8] = "良";
            fields[9] = "良";
            fields[10] = "無";
            return fields;
        }
    }
}
