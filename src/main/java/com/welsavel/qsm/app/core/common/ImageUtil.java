/*
 * Renders a string as a Code 128 barcode bitmap in three stages. First, content characters become
 * indices into PATTERNS, plus a weighted check index. Next, the width digits of those patterns
 * expand into a run of bar and space characters. Finally, that run is resampled across the
 * requested pixel width, and each column is painted one colour for the full height.
 */
package com.welsavel.qsm.app.core.common;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片工具
 */
public class ImageUtil {
    /** Code 128 (B) 条码图 */
    public static Bitmap createBarcode(String content, int width, int height) {
        StringBuilder modules = new StringBuilder();
        // The checksum starts at 104, the same index whose pattern opens the symbol. Each
        // character then adds its index multiplied by its 1-based position.
        int check = 104;
        modules.append(PATTERNS[104]);
        for (int i = 0; i < content.length(); i++) {
            // The index is the character code minus 32, so printable ASCII maps to 0..94. Anything
            // else, such as a tab or a Chinese character, falls back to index 0, the same pattern
            // a space gets.
            int code = content.charAt(i) - 32;
            if (code < 0 || code > 94) {
                code = 0;
            }
            check += code * (i + 1);
            modules.append(PATTERNS[code]);
        }
        // Worked example: content "A" gives index 33, so check = 104 + 33×1 = 137, and 137 % 103 =
        // 34, so PATTERNS[34] follows the data. For empty content the check is 104 % 103 = 1. The
        // fixed seven-digit string always closes the symbol.
        modules.append(PATTERNS[check % 103]).append("2331112");
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < modules.length(); i++) {
            // Each digit is a run length, and runs alternate starting with a bar ('1') at even
            // positions. Every pattern has six digits, so each pattern starts on a bar, and the
            // seven-digit tail both starts and ends on a bar.
            char c = i % 2 == 0 ? '1' : '0';
            for (int n = 0; n < modules.charAt(i) - '0'; n++) {
                bars.append(c);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Nearest sampling: column x takes module x*len/width. With 200 modules and a width of
            // 400, each module covers two columns; a width smaller than the module count drops
            // modules.
            int color = bars.charAt(x * bars.length() / width) == '1' ? Color.BLACK : Color.WHITE;
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    /**
     * Six-digit width patterns indexed by symbol value. The indices computed above stay within
     * 0..104.
     */
    private static final String[] PATTERNS = {
            "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
            "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
            "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
            "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
            "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
            "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
            "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
            "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
            "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
            "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
            "114131", "311141", "411131", "211412", "211214", "211232"};
}
