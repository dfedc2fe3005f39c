/*
 * Builds weight tables: a Gaussian kernel exp(-0.5 (2π σ i)^2) for i from 0 to kernelSize,
 * starting at 1, and an asymmetric Hamming window.
 */
package app.core;

public class WindowFunctions {
    public static float[] gaussianKernel(int kernelSize, float sigma) {
        float[] kernel = new float[(kernelSize + 1)];
        for (int i = 0; i <= kernelSize; i++) {
            double angle = sigma * 6.283185307179586d * i;
            kernel[i] = (float) Math.exp((-0.5d) * angle * angle);
        }
        return kernel;
    }

    public static float[] hammingWindow(int lpc_order, int LB) {
        // Integer division: LB = 2 gives 7 rising and 5 falling samples, so lpc_order must be at
        // least 12, and unused entries stay 0.
        int nAttackSide = (7 * LB) / 2;
        int nDecaySide = (5 * LB) / 2;
        float[] hamming = new float[lpc_order];
        for (int i = 0; i < nAttackSide; i++) {
            hamming[i] = (float) (0.54d - (0.46d * Math.cos((((double) i) * 3.141592653589793d) / ((double) nAttackSide))));
        }
        for (int i2 = 0; i2 < nDecaySide; i2++) {
            hamming[nAttackSide + i2] = (float) (Math.cos((((double) i2) * 3.141592653589793d) / ((double) nDecaySide)) * 0.46d + 0.54d);
        }
        return hamming;
    }
}
