/*
 * Steps between sibling tree nodes through each node's prev and next links, passing the start and
 * end nodes to the base accessor.
 */
package unnamed;

public final class ChildAccessor extends NodeAccessor {

    public ChildAccessor(TreeNode start, TreeNode end) {
        super(start, end);
    }
    
    @Override
    public TreeNode getPrev(TreeNode node) {
        return node.prev;
    }

    @Override
    public TreeNode getNext(TreeNode node) {
        return node.next;
    }
}
