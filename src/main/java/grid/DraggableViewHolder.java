package grid;

/** A grid row that can be picked up and dragged onto another row. */
public interface DraggableViewHolder {
}
