package com.bravirel.device;

import java.util.Random;

/** Source of the random status codes. */
class RandomSource extends Random {
    double nextValue() {
        return nextDouble();
    }
}
