// Stand-in for the location SDK's update options: IntervalMode is the update interval in ms.
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {
    public enum IntervalMode {
        HIGH_FREQUENCY(1000L),
        NORMAL(3000L),
        BATTERY_SAVE(9000L);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
