/*
 * First-in first-out queue on a singly linked chain of QueueNode. enqueue links a node at the
 * tail, dequeue unlinks one from the head, and a counter tracks the size; an empty queue has a
 * null head.
 */
package app.io;

// FIFO Queue

public final class Queue {
	private QueueNode head;
	private QueueNode tail;
	private int size;

	public Queue() {
		head = null;
		tail = null;
	}

	private boolean isEmpty() {
		if (head == null)
			return true;
		else
			return false;
	}

	public final int size() {
		return size;
	}

	public final void enqueue(Object value) {
		QueueNode n;
		QueueNode.setValue(n = new QueueNode(), value);
		if (isEmpty()) {
			head = n;
			tail = n;
		} else {
			QueueNode.setNext(tail, n);
			tail = n;
		}
		size++;
	}

	public final Object dequeue() {
		// Dequeue on an empty queue throws a RuntimeException. When the last node leaves, tail is
		// cleared as well.
		if (isEmpty())
			throw new RuntimeException("Queue underflow");
		else {
			Object value = QueueNode.getValue(head);
			head = QueueNode.getNext(head);
			size--;

			if (isEmpty()) {
				tail = null;
			}

			return value;
		}
	}

	public final void clear() {
		head = null;
		tail = null;
		size = 0;
	}

	
}
