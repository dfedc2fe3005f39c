/*
 * Declares an editor that takes an EditRecorder or an EditApplier and returns one of the same
 * type. Recorders receive change, remove, insert and clear events; appliers perform insert, remove
 * and move on ChunkList chunks.
 */
package app.core;

interface TableEditor<T> {

    EditApplier<T> applyApplier(EditApplier<T> applier);

    EditRecorder<T> applyRecorder(EditRecorder<T> recorder);

    interface EditRecorder<T> {
        void recordChange(int oldPos, int oldSize, int newPos, int newSize, int count);

        void recordRemove(int pos, int size);

        void recordInsert(ChunkList.Chunk<T> element);

        void recordClear(int size);
    }

    interface EditApplier<T> {
        void applyInsert(int pos, ChunkList.Chunk<T> element);

        void applyRemove(int pos, int size);

        void applyMove(int src, int dest);
    }

}
