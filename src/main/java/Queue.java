/*
 * getCurr removes and returns the head, throwing NoSuchElementException when empty.
 */
import java.util.LinkedList;

public class Queue extends LinkedList {

    public Object getCurr() {
	return removeFirst();
    }

}
