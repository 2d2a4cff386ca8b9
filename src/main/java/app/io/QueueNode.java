/*
 * Chain link for Queue holding one value and the next node; static accessors read and set the
 * fields, and each setter returns what it stored.
 */
package app.io;

// Queue Node class

final class QueueNode {

	private Object value;
	private QueueNode next;

	static Object getValue(QueueNode node) {
		return node.value;
	}

	static Object setValue(QueueNode node, Object value) {
		return (node.value = value);
	}

	static QueueNode setNext(QueueNode node, QueueNode next) {
		return (node.next = next);
	}

	static QueueNode getNext(QueueNode node) {
		return node.next;
	}
}
