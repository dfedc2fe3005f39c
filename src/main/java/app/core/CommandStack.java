/*
 * Collects d55 commands on a stack, and executeAll runs each one's c() and then empties the stack.
 */
package app.core;

import java.util.Iterator;
import java.util.Stack;

import app.core.d55;

public class CommandStack {
    public Stack<d55> stack = new Stack<>();
    
    public void executeAll() {
        if (isEmpty())
            return;

        // Iterating a Stack (a Vector) visits items oldest first, in push order, not in the order
        // pop() returns them.
        Iterator<d55> iterator = stack.iterator();
        while (iterator.hasNext())
            iterator.next().c();

        stack.clear();
    }

    public void push(d55 executable) {
        stack.push(executable);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public d55 pop() {
        return stack.pop();
    }
}
