/*
 * Describes one key as its number and letter arrays plus a type derived from them at construction.
 * The public constructors all funnel into the (int[], String[]) one, which classifies the content.
 * Delete and clear keys bypass it through the private constructor and carry only a type. Callers
 * check hasValue and isSingleKey first, then call getSingleValue or getFullValue, which throw when
 * called for the wrong kind of key. Equality and hashing cover the type, both arrays and the view
 * id.
 */
package com.zalnotix.ui.widget.keyboard;

import java.util.Arrays;

/**
 * 键盘上的一个按键
 * 一个 KeyboardKey 可能具有以下类型：
 * 1、包含一个数字，比如 数字键盘上的 0 (K0)、1 (K1)、2 (K2)...
 * 2、包含多个数字，比如 “0/1” 键
 * 3、包含一个字母，比如 字母键盘的 A、B、C...
 * 4、包含多个字母
 * 5、同时包含数字和字母，比如 T9 键盘的 2(ABC) 和 7(PQRS)(包含一个数字，多个字母)
 * 6、包含 删除 或 清空 操作
 */
public class KeyboardKey {

    /**
     * Default for mType and mKeyViewId; the view id stays at this value until setKeyViewId is
     * called.
     */
    public static final int UNKNOWN = -1;

    public static final int SINGLE_NUMBER = 1;
    public static final int MUL_NUMBER = 2;
    public static final int SINGLE_LETTER = 3;
    public static final int MUL_LETTER = 4;
    public static final int MIX = 10;

    /**
     * Action types, set only by keyDelete and keyClear; such keys have no arrays.
     */
    public static final int DEL = 101;
    public static final int CLEAR = 102;

    private int mType = UNKNOWN;

    //根据 type 的不同，对应可以从 mNumberArr 和 mLetterArr 中取出数据
    private int[] mNumberArr;
    private String[] mLetterArr;

    private int mKeyViewId = UNKNOWN;

    private KeyboardKey() {
    }

    /**
     * 默认的构造函数，key 两个属性只能至少有其中之一非空
     */
    public KeyboardKey(int[] number, String[] letter) {
        // Arrays are stored as given, not copied, and the getters return them as is. Changing them
        // afterwards therefore changes this key, its equality and its hash code.
        this.mNumberArr = number;
        this.mLetterArr = letter;
        boolean validNumber = validArr(number);
        boolean validLetter = validArr(letter);
        // Null and empty arrays count as absent. For example, ({7}, {P,Q,R,S}) gives MIX, ({0,1},
        // null) gives MUL_NUMBER, (null, {A}) gives SINGLE_LETTER, and (new int[0], null) throws.
        if (validNumber && validLetter) {
            //如果同时包含数字和字母，那么一定是 mix
            this.mType = MIX;
        } else if (validNumber) {
            //如果只包含数字，那么要么单个数字，要么多个数字
            if (this.mNumberArr.length == 1) {
                this.mType = SINGLE_NUMBER;
            } else {
                this.mType = MUL_NUMBER;
            }
        } else if (validLetter) {
            //如果只包含字母，那么要么单个字母，要么多个字母
            if (this.mLetterArr.length == 1) {
                this.mType = SINGLE_LETTER;
            } else {
                this.mType = MUL_LETTER;
            }
        } else {
            //表示这个Key什么都没有包含 一般不可能发生
            throw new IllegalArgumentException("A key must contain numbers or letters");
        }
    }

    public KeyboardKey(int[] number) {
        this(number, null);
    }

    public KeyboardKey(String[] letters) {
        this(null, letters);
    }

    public KeyboardKey(int number, String[] letters) {
        this(new int[]{number}, letters);
    }

    public KeyboardKey(int number) {
        // The null letters resolve this call to the (int, String[]) constructor, so the result is
        // SINGLE_NUMBER.
        this(number, null);
    }

    public KeyboardKey(String letter) {
        this(null, new String[]{letter});
    }

    public static KeyboardKey keyDelete() {
        KeyboardKey key = new KeyboardKey();
        key.mType = DEL;
        return key;
    }

    public static KeyboardKey keyClear() {
        KeyboardKey key = new KeyboardKey();
        key.mType = CLEAR;
        return key;
    }

    public int getType() {
        return mType;
    }

    public int[] getNumberArr() {
        return mNumberArr;
    }

    public String[] getLetterArr() {
        return mLetterArr;
    }

    public int getKeyViewId() {
        return mKeyViewId;
    }

    public void setKeyViewId(int keyViewId) {
        this.mKeyViewId = keyViewId;
    }

    /**
     * False only for DEL and CLEAR keys, since every other construction path rejects keys with no
     * values.
     */
    public boolean hasValue() {
        return hasNumber() || hasLetter();
    }

    public boolean hasNumber() {
        return mNumberArr != null && mNumberArr.length > 0;
    }

    public boolean hasLetter() {
        return mLetterArr != null && mLetterArr.length > 0;
    }

    /**
     * A MIX key with one number and one letter is not single; its values are read through
     * getFullValue.
     */
    public boolean isSingleKey() {
        return mType == SINGLE_NUMBER || mType == SINGLE_LETTER;
    }

    public boolean isMultipleKey() {
        return mType == MUL_NUMBER || mType == MUL_LETTER;
    }

    public boolean isMixed() {
        return mType == MIX;
    }

    /**
     * Numbers come first, converted to strings, then the letters; for example, number 2 with A, B,
     * C gives ["2","A","B","C"]. Without any number, the stored letter array itself is returned.
     */
    public String[] getFullValue() {
        if (!hasValue()) {
            throw new IllegalStateException("call hasValue() before you try to get full values");
        }
        if (hasNumber() && hasLetter()) {
            return merge(convert(mNumberArr), mLetterArr);
        } else if (hasNumber()) {
            return convert(mNumberArr);
        } else {
            return mLetterArr;
        }
    }

    /**
     * Reads element 0 of whichever array is set; a SINGLE_NUMBER key for 5 returns "5".
     */
    public String getSingleValue() {
        if (!isSingleKey()) {
            throw new IllegalStateException("call isSingleKey() before you try to get a single value");
        }
        if (hasNumber()) {
            return String.valueOf(mNumberArr[0]);
        } else {
            return mLetterArr[0];
        }
    }

    /**
     * Two overloads are needed because int[] cannot bind to the generic T[] parameter.
     */
    private <T> boolean validArr(T[] arr) {
        return arr != null && arr.length > 0;
    }

    private boolean validArr(int[] arr) {
        return arr != null && arr.length > 0;
    }

    private String[] convert(int[] arr) {
        String[] result = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            result[i] = String.valueOf(arr[i]);
        }
        return result;
    }

    private String[] merge(String[] one, String[] two) {
        String[] result = new String[one.length + two.length];
        System.arraycopy(one, 0, result, 0, one.length);
        System.arraycopy(two, 0, result, one.length, two.length);
        return result;
    }

    @Override
    public String toString() {
        return "KeyboardKey{" +
                "type=" + mType +
                ", numberArr=" + Arrays.toString(mNumberArr) +
                ", letterArr=" + Arrays.toString(mLetterArr) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyboardKey key = (KeyboardKey) o;

        if (mType != key.mType) return false;
        // The view id is part of equality, so two keys with the same content but bound to
        // different views are not equal.
        if (mKeyViewId != key.mKeyViewId) return false;
        if (!Arrays.equals(mNumberArr, key.mNumberArr)) return false;
        return Arrays.equals(mLetterArr, key.mLetterArr);
    }

    @Override
    public int hashCode() {
        int result = mType;
        result = 31 * result + Arrays.hashCode(mNumberArr);
        result = 31 * result + Arrays.hashCode(mLetterArr);
        result = 31 * result + mKeyViewId;
        return result;
    }
}
