/*
 * Chooses a camera output size from a device's list. findBestSize sorts a copy of the sizes by
 * pixel area, smallest first, using compared as the comparator. It then scans for sizes that pass
 * isWide. It returns the first wide size that fits the area limit, otherwise the smallest wide
 * size, otherwise the smallest size of all.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.camera;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2Utils {

    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
    }

    /**
     * 宽高比在 1.68 到 1.87 之间时返回 true
     */
    public static boolean isWide(Size size) {
        // Width is cast to double first so the division keeps its fraction; a zero height gives
        // Infinity or NaN, and both fail the range test.
        final double ratio = (double) size.getWidth() / size.getHeight();
        // For example, 1920x1080 gives about 1.78 and passes, while 1280x960 gives about 1.33 and
        // fails.
        return ratio > 1.68 && ratio < 1.87;
    }

    /**
     * 寻找最合适的尺寸
     *
     * @param sizes 传入的尺寸数组
     * @param area  预计的最大面积
     * @return 找到最合适的尺寸
     */
    public static Size findBestSize(Size[] sizes, long area) {
        List<Size> prefer = new ArrayList<>();    // 比例合适但超过指定面积的尺寸
        List<Size> sizeArr = Arrays.asList(sizes);
        // Arrays.asList writes through to the caller's array, so the sizes are copied into a new
        // list before sorting to leave the array's order unchanged.
        List<Size> sizeList = new ArrayList<>(sizeArr);
        Collections.sort(sizeList, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return compared(
                        lhs.getWidth() * lhs.getHeight(),
                        rhs.getWidth() * rhs.getHeight()
                );
            }
        });
        for (Size s : sizeList) {
            // 不超过指定面积的直接返回
            if (isWide(s)) {
                // Widening to long before multiplying keeps the product from overflowing int when
                // it is compared with the long limit.
                final boolean inside = (long) s.getWidth() * s.getHeight() <= area;
                if (inside) return s;
                else {
                    prefer.add(s);
                }
            }
        }
        // With an empty input array both lists are empty and get(0) throws
        // IndexOutOfBoundsException.
        if (prefer.size() > 0) return prefer.get(0);
        else return sizeList.get(0);    // 没有比例合适的尺寸时取第一个
    }

    public static int compared(int a, int b) {
        if (a < b) return -1;
        else if (a == b) return 0;
        else return 1;
    }
}
