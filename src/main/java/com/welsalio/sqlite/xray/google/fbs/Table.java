package com.welsalio.sqlite.xray.google.fbs;

/**
 * The flag that the local-socket server of com.welsalio.base flips when it starts while disabled, and
 * reads when its accept thread ends.
 */
public final class Table {
    public static boolean e;

    private Table() {
    }
}
