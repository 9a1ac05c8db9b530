/*
 * Holds characters in a private char array instead of an immutable String, so the content can be
 * overwritten later. Both public constructors fill the array. clear() zeroes it in place, and
 * getchars() hands out that same array, so a caller's reference is zeroed too. toString() still
 * builds a String and logs an error each time it runs.
 */
package com.callalin.core.lang;

import android.text.GetChars;

import com.callalin.core.toylog.ToyLog;

import java.util.Arrays;

/**
 * String 대신 사용하는 보안 String class 입니다.<br>
 *
 */
public class NXPSecurityString implements CharSequence {

    /**
     * 보관하는 문자 데이터입니다.<br>
     */
    private char[] value;

    /**
     * 생성자.<br>
     */
    private NXPSecurityString() {
    }

    /**
     * 생성자. 전달된 배열의 복사본을 보관한다.<br>
     *
     * @param value 복사할 문자 배열
     */
    public NXPSecurityString(char[] value) {
        // Copying means later changes to the caller's array do not reach this object, and clear()
        // leaves the caller's array untouched.
        this.value = Arrays.copyOf(value, value.length);
    }

    /**
     * 생성자.<br>
     *
     * @param chars 문자를 읽어올 대상
     */
    public NXPSecurityString(GetChars chars) {
        this.value = new char[chars.length()];
        // Reads every char straight into the new array without building an intermediate String.
        chars.getChars(0, chars.length(), this.value, 0);
    }

    @Override
    public int length() {
        return this.value.length;
    }

    @Override
    public char charAt(int index) {
        if (index >= this.value.length) {
            throw new IndexOutOfBoundsException("values.length:" + this.value.length + ", index:" + index);
        }

        return this.value[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // The third argument of append is a count, so end - start is passed; start 2, end 5 copies
        // three chars.
        return new StringBuilder().append(this.value, start, (end - start));
    }

    /**
     * 데이터를 삭제한다.<br>
     */
    public void clear() {
        Arrays.fill(this.value, '\0');
    }

    /**
     * 데이터를 char[]로 반환한다.<br>
     *
     * @return 데이터 리스트
     */
    public char[] getchars() {
        // Returns the held array itself, so writes through it change this object.
        return this.value;
    }

    /**
     * data의 타입을 String으로 변환한다.
     */
    @Override
    public String toString() {
        ToyLog.e("NXPSecurityString.toString() method use!!!!!");

        return new String(this.value);
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof NXPSecurityString) {
            NXPSecurityString anString = (NXPSecurityString) anObject;
            return Arrays.equals(this.value, anString.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (this.value == null) {
            return h;
        }
        h = Arrays.hashCode(this.value);
        return h;
    }
}
