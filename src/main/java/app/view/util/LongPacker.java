package app.view.util;

import android.annotation.SuppressLint;

/**
 * packInts(-1, 1) gives 0x00000001FFFFFFFF; unmasked, -1 would sign-extend over the high half.
 */
@SuppressLint("PrivateApi")
public final class LongPacker {

  /**
   * 填充方式：
   * value1 放在 long 类型变量的低 32 位, value2 放在高 32 位.
   * 注意编码和解码的一致性.
   */
  public static long packInts(int value1, int value2) {
    // value1 需要&一下 0XFFFFFFFF 取低位(高位为0).
    // value2 先转成 long 再左移 32 位.
    return value1 & 0xFFFFFFFFL | (long) value2 << 32;
  }

}
