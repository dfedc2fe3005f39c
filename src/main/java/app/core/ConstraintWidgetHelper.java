/*
 * Abstract per-axis resolution run of a ConstraintWidget, whose horizontalRun and verticalRun
 * fields hold instances of this type. Each run has start and end DimensionDependency nodes for
 * positions and a DimensionRun in leftAnchor that carries the size along the axis. The connect
 * methods link these nodes into a graph of targets and dependents. resolveAlignedPair places the
 * start and end once both anchored targets are resolved, using margins and bias. When the size is
 * still unknown, resolveMatchConstraint derives it according to dimensionMode. Subclasses supply
 * the update, reset, apply and solver steps.
 */
package app.core;

public abstract class ConstraintWidgetHelper implements ConstraintHost{

    public int resolvedSize = 0;
    public int dimensionMode;
    /**
     * Returned by isResolvedOnce. Nothing in this class sets it.
     */
    boolean resolved = false;
    /**
     * Holds the size along this axis, not a position. isResolved, getResolvedSize and getWrapValue
     * all read it.
     */
    DimensionRun leftAnchor = new DimensionRun(this);
    public DimensionDependency startTarget = new DimensionDependency(this);
    public DimensionDependency endTarget = new DimensionDependency(this);
    protected ConstraintWidget.DimensionBehaviour resolutionBehavior;
    protected AnchorSide side = AnchorSide.NONE;
    ConstraintWidget widget;
    Guideline guideline;

    /**
     * Helper in charge of solving the constraint measurement pass
     *
     */
    public ConstraintWidgetHelper(ConstraintWidget widget) {
        this.widget = widget;
    }

    abstract void updateResolution();

    abstract void resetResolution();

    abstract boolean canResolve();

    abstract void applyConstraints();

    abstract void addToSolver();

    @Override
    public void updateFromSolver(ConstraintHost constraintHost) {
    }

    /**
     * Connect the 2 dimension dependencies
     */
    protected final void connect(DimensionDependency start, DimensionDependency end, int offset) {
        // The start node records end as a target, and end records start as a dependent, so
        // resolving end can propagate to start. The offset is overwritten, so the last connect
        // call on a start node wins.
        start.targets.add(end);
        start.offset = offset;
        end.dependents.add(start);
    }

    /**
     * Connect the resolutionDimension to the targetDimension with an additional constant
     */
    protected final void connectWithDimension(DimensionDependency resolutionDimension,
            DimensionDependency targetDimension, int constant, DimensionRun dimension) {
        // The resolved node depends on both the target node and this run's size node, plus a
        // constant. It is registered as a dependent of the target node and of the passed dimension
        // run.
        resolutionDimension.targets.add(targetDimension);
        resolutionDimension.targets.add(this.leftAnchor);
        resolutionDimension.constant = constant;
        resolutionDimension.dimension = dimension;
        targetDimension.dependents.add(resolutionDimension);
        dimension.dependents.add(resolutionDimension);
    }

    /**
     * Check if we have unspecified min/max dimensions and resolve accordingly.
     */
    protected final int resolveDimension(int dimension, int measuredSize) {
        // A measuredSize of 0 selects the width limits, and any other value selects the height
        // limits. The upper bound applies only when max > 0. Example: with min 10 and max 50, a
        // dimension of 80 becomes 50 and 5 becomes 10. With max 0, a dimension of 80 stays 80.
        if (measuredSize == 0) {
            int min = this.widget.minWidth;
            int max = this.widget.maxWidth;
            int newDimension = Math.max(min, dimension);
            if (max > 0) {
                newDimension = Math.min(max, newDimension);
            }
            if (newDimension != dimension) {
                dimension = newDimension;
            }
        } else {
            int min = this.widget.minHeight;
            int max = this.widget.maxHeight;
            int newDimension = Math.max(min, dimension);
            if (max > 0) {
                newDimension = Math.min(max, newDimension);
            }
            if (newDimension != dimension) {
                dimension = newDimension;
            }
        }
        return dimension;
    }

    /**
     * Gives 0 until the size is resolved. Example: size 100, start offset 8 and end offset -8 give
     * 100 + 16 = 116 when centered. For width they give 108 (100 + 8), and for height 108 (100 -
     * -8).
     */
    public long getWrapValue(int measuredSize) {
        if (leftAnchor.resolved) {
            long value = leftAnchor.value;
            // the right/bottom side offsets the position
            if (isCenterConnected()) {
                value += startTarget.offset - endTarget.offset;
            } else if (measuredSize == 0) {
                value += startTarget.offset;
            } else {
                value -= endTarget.offset;
            }
            return value;
        }
        return 0L;
    }

    public long getResolvedSize() {
        if (leftAnchor.resolved) {
            return leftAnchor.value;
        }
        return 0L;
    }

    /**
     * Counts the targets owned by other runs across both ends. Two outside targets on the same end
     * also reach the threshold.
     */
    public boolean isCenterConnected() {
        int inner = 0;
        int startTargetsSize = this.startTarget.targets.size();
        for (int i = 0; i < startTargetsSize; i++) {
            if (this.startTarget.targets.get(i).owner != this) {
                inner++;
            }
        }
        int endTargetSize = this.endTarget.targets.size();
        for (int i = 0; i < endTargetSize; i++) {
            if (this.endTarget.targets.get(i).owner != this) {
                inner++;
            }
        }
        return inner >= 2;
    }

    public boolean isResolved() {
        return this.leftAnchor.resolved;
    }

    public boolean isResolvedOnce() {
        return resolved;
    }

    protected final DimensionDependency getTargetAnchor(ConstraintAnchor anchor) {
        // Returns null when the anchor is unconnected or its type is not one of the listed cases.
        // BASELINE maps only to the vertical run.
        if (anchor.target == null) {
            return null;
        }
        ConstraintWidget targetWidget = anchor.target.owner;
        switch (anchor.target.type) {
            case LEFT:
                return targetWidget.horizontalRun.startTarget;
            case RIGHT:
                return targetWidget.horizontalRun.endTarget;
            case TOP:
                return targetWidget.verticalRun.startTarget;
            case BASELINE:
                return targetWidget.verticalRun.baseline;
            case BOTTOM:
                return targetWidget.verticalRun.endTarget;
            default:
                break;
        }
        return null;
    }

    /**
     * Orientation 0 uses the target's horizontal run, and any other value uses its vertical run.
     * LEFT and TOP share the start node, so BASELINE yields null here.
     */
    protected final DimensionDependency getTargetAnchorFor(ConstraintAnchor anchor, int orientation) {
        if (anchor.target == null) {
            return null;
        }
        ConstraintWidget targetWidget = anchor.target.owner;
        ConstraintWidgetHelper targetRun = orientation == 0 ? targetWidget.horizontalRun : targetWidget.verticalRun;
        switch (anchor.target.type) {
            case LEFT:
            case TOP:
                return targetRun.startTarget;
            case RIGHT:
            case BOTTOM:
                return targetRun.endTarget;
            default:
                break;
        }
        return null;
    }

    protected void resolveAlignedPair(ConstraintHost container, ConstraintAnchor a1, ConstraintAnchor a2,
            int firstDimension) {
        DimensionDependency one = getTargetAnchor(a1);
        DimensionDependency two = getTargetAnchor(a2);
        // Does nothing unless both anchored targets already have values.
        if (one.resolved && two.resolved) {
            // Example: targets at 0 and 300 with margins of 10 give distance1 10, distance2 290
            // and 280 of space between them.
            int distance1 = one.value + a1.getMargin();
            int distance2 = two.value - a2.getMargin();
            int distanceBetween = distance2 - distance1;
            if (!this.leftAnchor.resolved && this.resolutionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                resolveMatchConstraint(firstDimension, distanceBetween);
            }
            // A match-constraint size that could not be derived leaves the positions unresolved
            // for a later pass.
            if (!this.leftAnchor.resolved) {
                return;
            }
            int dimension = this.leftAnchor.value;
            // The size fills the space exactly, so no bias is needed.
            if (dimension == distanceBetween) {
                this.startTarget.resolve(distance1);
                this.endTarget.resolve(distance1 + this.leftAnchor.value);
                return;
            }
            float bias = neededBias(firstDimension);
            // both sides anchored to the same target: center without margins
            if (one == two) {
                distance1 = one.value;
                distance2 = two.value;
                bias = 0.5f;
            }
            // The free space times the bias is added to the start, and the +0.5 rounds when cast.
            // Example: distance1 10, distance2 290, size 100 and bias 0.5 give 10.5 + 90 = 100.5,
            // so the start is 100 and the end is 200.
            float biasDimension = (float) distance1 + 0.5f + (distance2 - distance1 - this.leftAnchor.value) * bias;
            this.startTarget.resolve((int) biasDimension);
            this.endTarget.resolve(this.startTarget.value + this.leftAnchor.value);
        }
    }

    /**
     * Axis 0 uses the horizontal bias, and any other value uses the vertical bias.
     */
    private float neededBias(int dimension) {
        if (dimension == 0) {
            return this.widget.getHorizontalBiasPercent();
        } else {
            return this.widget.getVerticalBiasPercent();
        }
    }

    // Resolves a match-constraint size according to the dimension mode
    private void resolveMatchConstraint(int dimensionAxis, int dimension) {
        // Mode 0: the size is the available space clamped by the widget's min and max. The axis
        // number doubles as resolveDimension's width/height selector.
        if (this.dimensionMode == 0) {
            this.leftAnchor.resolve(resolveDimension(dimension, dimensionAxis));
        } else if (this.dimensionMode == 3) {
            ConstraintWidget widget = this.widget;
            // When both axes use ratio mode, neither can be computed from the other, so the size
            // stays unresolved.
            if (widget.horizontalRun.resolutionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.horizontalRun.dimensionMode == 3) {
                if (widget.verticalRun.resolutionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.verticalRun.dimensionMode == 3) {
                    return;
                }
            }
            // size follows the ratio applied to the other axis
            ConstraintWidgetHelper opposite = dimensionAxis == 0 ? widget.verticalRun : widget.horizontalRun;
            if (opposite.leftAnchor.resolved) {
                float ratio = widget.getDimensionRatio();
                // Height is the other size divided by the ratio, and width is the ratio times the
                // other size, each rounded by +0.5. Example: ratio 2 turns a height of 50 into a
                // width of 100, and a width of 100 into a height of 50.
                int resolution = dimensionAxis == 1 ? (int) (opposite.leftAnchor.value / ratio + 0.5f) : (int) (ratio * opposite.leftAnchor.value + 0.5f);
                this.leftAnchor.resolve(resolution);
            }
        } else if (this.dimensionMode == 1) {
            // Mode 1: the size node's margin, clamped by min and max, capped at the available
            // space.
            this.leftAnchor.resolve(Math.min(resolveDimension(this.leftAnchor.margin, dimensionAxis), dimension));
        } else if (this.dimensionMode == 2) {
            ConstraintWidget parent = this.widget.getParentWidget();
            if (parent != null) {
                ConstraintWidgetHelper difRun = dimensionAxis == 0 ? parent.horizontalRun : parent.verticalRun;
                if (difRun.leftAnchor.resolved) {
                    float bias = dimensionAxis == 0 ? this.widget.horizontalBias : this.widget.verticalBias;
                    // Mode 2: a fraction of the parent's size on the same axis. Example: a parent
                    // size of 400 and a bias of 0.25 give 100.5, which becomes 100 before min/max
                    // clamping.
                    dimension = (int) (difRun.leftAnchor.value * bias + 0.5f);
                    this.leftAnchor.resolve(resolveDimension(dimension, dimensionAxis));
                }
            }
        }
    }

    protected void beforeSolve(ConstraintHost container) {

    }

    protected void afterSolve(ConstraintHost container) {

    }

    enum AnchorSide {
        NONE,
        START,
        END,
        CENTER
    }
}
