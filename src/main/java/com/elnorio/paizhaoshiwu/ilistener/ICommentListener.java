/*
 * Two no-argument callbacks, like and dislike, for implementers to handle.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface ICommentListener {
    void like();
    void dislike();
}
