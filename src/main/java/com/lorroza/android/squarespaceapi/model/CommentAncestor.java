/*
 * Pairs one comment with the comments nested beneath it; each child is itself a node with its own
 * children, so a whole reply thread forms a tree of any depth.
 */
package com.lorroza.android.squarespaceapi.model;

import java.util.List;

public class CommentAncestor {

    public SquarespaceComment comment;

    public List<CommentAncestor> children;

    public CommentAncestor(SquarespaceComment comment, List<CommentAncestor> children) {
        this.comment = comment;
        this.children = children;
    }

    public SquarespaceComment getComment() {
        return comment;
    }

    public List<CommentAncestor> getChildren() {
        return children;
    }

}
