/*
 * Piecewise-linear interpolation through sample points. xValues holds the sample positions, which
 * every lookup assumes are ascending, and each row of yValues holds one point's components.
 * interpolate returns one component, interpolateInto and interpolateFloats fill every component,
 * and slopeAt and slopeInto give the slope of the segment that contains x. Outside the sampled
 * range, the value continues along the end segment's slope when extrapolate is set; otherwise it
 * holds at the end value. The slopes field is a scratch buffer that the fill methods overwrite
 * while extrapolating, so all calls on one instance share it.
 */
package app.core;

public class LinearCurveFit extends CurveFit {
    private static final String TAG = "LinearCurveFit";
    /**
     * Scratch array with one slot per component, reused by interpolateInto and interpolateFloats
     * for end-segment slopes.
     */
    double[] slopes;
    private double[] xValues;
    private double[][] yValues;
    private double extrapolationSlope = Double.NaN;
    private boolean extrapolate = true;

    private double arcLengthAt(double x) {
        if (Double.isNaN(this.extrapolationSlope)) {
            return 0.0d;
        }
        double prev_y = 0.0d;
        int n = this.xValues.length;
        if (x <= this.xValues[0]) {
            return 0.0d;
        }
        if (x >= this.xValues[n - 1]) {
            return this.extrapolationSlope;
        }
        double prev_x = 0.0d;
        double distance = 0.0d;
        int i = 0;
        while (i < n - 1) {
            double this_x = this.yValues[i][0];
            double this_y = this.yValues[i][1];
            if (i > 0) {
                distance += Math.hypot(this_x - prev_x, this_y - prev_y);
            }
            double px = this.xValues[i];
            if (x == px) {
                return distance;
            }
            double nx = this.xValues[i + 1];
            if (x < nx) {
                double t = (x - px) / (nx - px);
                double d0x = this.yValues[i][0];
                double d1x = this.yValues[i + 1][0];
                double next_x = d0x * (1.0d - t) + d1x * t;
                double d0y = this.yValues[i][1];
                double d1y = this.yValues[i + 1][1];
                double next_y = d0y * (1.0d - t) + d1y * t;
                double distance2 = distance + Math.hypot(this_y - next_y, this_x - next_x);
                return distance2;
            }
            prev_x = this_x;
            prev_y = this_y;
            i++;
        }
        return 0.0d;
    }

    /**
     * Stores t and y by reference without copying them. y must have at least one row, because its
     * first row sets the component count.
     */
    public LinearCurveFit(double[] t, double[][] y) {
        this.slopes = new double[y[0].length];
        this.xValues = t;
        this.yValues = y;
        int dim = this.slopes.length;
        if (dim > 2) {
            double prev = 0.0d;
            for (int i = 0; i < t.length; i++) {
                double this_x = y[i][0];
                if (i > 0) {
                    Math.hypot(this_x - prev, this_x - prev);
                }
                prev = this_x;
            }
            this.extrapolationSlope = 0.0d;
        }
    }

    @Override // app.core.CurveFit
    public double interpolate(double x, int v) {
        int n = this.xValues.length;
        if (this.extrapolate) {
            // Extrapolation follows the end segment's slope. xValues {0, 10} with values {2, 6}
            // give a slope of 0.4, so x = -5 returns 2 + (-5)(0.4) = 0.
            if (x <= this.xValues[0]) {
                double firstX = this.xValues[0];
                return this.yValues[0][v] + ((x - firstX) * slopeAt(firstX, v));
            } else if (x >= this.xValues[n - 1]) {
                double lastX = this.xValues[n - 1];
                return this.yValues[n - 1][v] + ((x - lastX) * slopeAt(lastX, v));
            }
        } else {
            if (x <= this.xValues[0]) {
                return this.yValues[0][v];
            }
            if (x >= this.xValues[n - 1]) {
                return this.yValues[n - 1][v];
            }
        }
        // Finds the first segment whose right end lies above x and blends its two endpoints. x =
        // 2.5 on {0, 10} with values {2, 6} gives t = 0.25 and a result of 3.0. The final return
        // is reached only when no segment matches, such as for a NaN x.
        for (int i = 0; i < n - 1; i++) {
            if (x == this.xValues[i]) {
                return this.yValues[i][v];
            }
            double d = this.xValues[i + 1];
            if (x < d) {
                double t = (x - this.xValues[i]) / (d - this.xValues[i]);
                return (this.yValues[i][v] * (1.0d - t)) + (this.yValues[i + 1][v] * t);
            }
        }
        return 0.0d;
    }

    @Override // app.core.CurveFit
    public void interpolateInto(double x, double[] res) {
        // res must have at least as many slots as a row of yValues has components.
        int n = this.xValues.length;
        int dim = this.yValues[0].length;
        if (this.extrapolate) {
            if (x <= this.xValues[0]) {
                slopeInto(this.xValues[0], this.slopes);
                for (int i = 0; i < dim; i++) {
                    res[i] = this.yValues[0][i] + ((x - this.xValues[0]) * this.slopes[i]);
                }
                return;
            } else if (x >= this.xValues[n - 1]) {
                slopeInto(this.xValues[n - 1], this.slopes);
                for (int i2 = 0; i2 < dim; i2++) {
                    res[i2] = this.yValues[n - 1][i2] + ((x - this.xValues[n - 1]) * this.slopes[i2]);
                }
                return;
            }
        } else if (x <= this.xValues[0]) {
            for (int i3 = 0; i3 < dim; i3++) {
                res[i3] = this.yValues[0][i3];
            }
            return;
        } else if (x >= this.xValues[n - 1]) {
            for (int i4 = 0; i4 < dim; i4++) {
                res[i4] = this.yValues[n - 1][i4];
            }
            return;
        }
        for (int i5 = 0; i5 < n - 1; i5++) {
            // There is no return here. The next test then holds with t = 0 and writes the same row
            // values again.
            if (x == this.xValues[i5]) {
                for (int j = 0; j < dim; j++) {
                    res[j] = this.yValues[i5][j];
                }
            }
            if (x < this.xValues[i5 + 1]) {
                double t = (x - this.xValues[i5]) / (this.xValues[i5 + 1] - this.xValues[i5]);
                for (int j2 = 0; j2 < dim; j2++) {
                    res[j2] = (this.yValues[i5][j2] * (1.0d - t)) + (this.yValues[i5 + 1][j2] * t);
                }
                return;
            }
        }
    }

    @Override // app.core.CurveFit
    public void interpolateFloats(double x, float[] res) {
        int n = this.xValues.length;
        int dim = this.yValues[0].length;
        if (this.extrapolate) {
            if (x <= this.xValues[0]) {
                slopeInto(this.xValues[0], this.slopes);
                for (int i = 0; i < dim; i++) {
                    res[i] = (float) (this.yValues[0][i] + ((x - this.xValues[0]) * this.slopes[i]));
                }
                return;
            } else if (x >= this.xValues[n - 1]) {
                slopeInto(this.xValues[n - 1], this.slopes);
                for (int i2 = 0; i2 < dim; i2++) {
                    res[i2] = (float) (this.yValues[n - 1][i2] + ((x - this.xValues[n - 1]) * this.slopes[i2]));
                }
                return;
            }
        } else if (x <= this.xValues[0]) {
            for (int i3 = 0; i3 < dim; i3++) {
                res[i3] = (float) this.yValues[0][i3];
            }
            return;
        } else if (x >= this.xValues[n - 1]) {
            for (int i4 = 0; i4 < dim; i4++) {
                res[i4] = (float) this.yValues[n - 1][i4];
            }
            return;
        }
        for (int i5 = 0; i5 < n - 1; i5++) {
            if (x == this.xValues[i5]) {
                for (int j = 0; j < dim; j++) {
                    res[j] = (float) this.yValues[i5][j];
                }
            }
            if (x < this.xValues[i5 + 1]) {
                double t = (x - this.xValues[i5]) / (this.xValues[i5 + 1] - this.xValues[i5]);
                for (int j2 = 0; j2 < dim; j2++) {
                    res[j2] = (float) ((this.yValues[i5][j2] * (1.0d - t)) + (this.yValues[i5 + 1][j2] * t));
                }
                return;
            }
        }
    }

    @Override // app.core.CurveFit
    public double slopeAt(double x, int v) {
        int n = this.xValues.length;
        // Clamps x into the sampled range, then returns the slope of the first segment whose right
        // end is at or above x, so an inner sample point takes the left segment. xValues {0, 10,
        // 20} with values {0, 10, 40} give 1 at x = 10 and 3 at x = 15. Equal neighbouring xValues
        // make the divisor zero.
        if (x < this.xValues[0]) {
            x = this.xValues[0];
        } else if (x >= this.xValues[n - 1]) {
            x = this.xValues[n - 1];
        }
        for (int i = 0; i < n - 1; i++) {
            if (x <= this.xValues[i + 1]) {
                double m = this.xValues[i + 1] - this.xValues[i];
                return (this.yValues[i + 1][v] - this.yValues[i][v]) / m;
            }
        }
        // Reached only when no segment matches, which includes a single sample point or a NaN x.
        return 0.0d;
    }

    @Override // app.core.CurveFit
    public void slopeInto(double x, double[] slope) {
        int n = this.xValues.length;
        int dim = this.yValues[0].length;
        if (x <= this.xValues[0]) {
            x = this.xValues[0];
        } else if (x >= this.xValues[n - 1]) {
            x = this.xValues[n - 1];
        }
        // Same lookup as slopeAt, applied to every component. When no segment matches, as for a
        // NaN x, slope is left untouched.
        for (int i = 0; i < n - 1; i++) {
            if (x <= this.xValues[i + 1]) {
                double m = this.xValues[i + 1] - this.xValues[i];
                for (int j = 0; j < dim; j++) {
                    slope[j] = (this.yValues[i + 1][j] - this.yValues[i][j]) / m;
                }
                return;
            }
        }
    }

    @Override // app.core.CurveFit
    public double[] getXValues() {
        // Returns the stored array itself, so changes made through it alter later lookups.
        return this.xValues;
    }
}
