/*
 * Four constants pairing the agent and the viewer, each with a longer height or a longer width.
 */
package app.core;

public enum AspectRatioRelation {
    AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT,

    AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT,

    AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_WIDTH,

    AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH,
}
