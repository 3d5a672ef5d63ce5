/*
 * Public string constants under the nested permission class hold the custom permission names, so
 * code can use a field instead of repeating the long literal.
 */
package com.welsavel.qsm.wise;

public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG =
                "com.welsavel.qsm.wise.seller.household.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER =
                "com.welsavel.qsm.wise.seller.household.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER =
                "com.welsavel.qsm.wise.seller.household.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE =
                "com.welsavel.qsm.wise.seller.household.permission.MIPUSH_RECEIVE";
    }
}
