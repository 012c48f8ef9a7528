/*
 * Prefix tree that maps URLs to offline bundles, keyed by scheme, host and each path segment in
 * turn. addBundle walks or creates nodes along a bundle's origin URL and stores the bundle at the
 * last one. lookupBundle walks the same keys for a request URL and returns the bundle at the first
 * leaf it reaches, or at the node where the URL ends. One static lock serializes both methods.
 */
package com.didi.dimina.webview.resource.offline;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * url树形结构查询
 */
public class OfflineResourceTree {

    /**
     * Static, so every tree instance shares this lock.
     */
    private final static Object LOCK = new Object();

    private class TreeNode {
        public String name;

        public ArrayList<TreeNode> children;

        private OfflineBundleInfo bundle;
    }

    private final TreeNode root = new TreeNode();

    public OfflineResourceTree() {
        root.name = "root";
        root.children = new ArrayList<>();
    }

    private Queue<String> splitUrl(String url) {

        Uri uri = Uri.parse(url);

        String protocol = uri.getScheme();
        String host = uri.getHost();
        List<String> segments = uri.getPathSegments();

        Queue<String> queue = new LinkedBlockingDeque<>();
        queue.add(protocol);
        queue.add(host == null ? "" : host);
        for (String s : segments) {
            queue.add(s);
        }

        return queue;
    }

    /**
     * Adds a bundle under the scheme, host and path segments of its origin URL; its node becomes a
     * leaf, so the bundle serves every URL below that path.
     */
    public void addBundle(OfflineBundleInfo bundle) {
        synchronized (LOCK) {
            TreeNode iter = root;
            for (String name : splitUrl(bundle.getOriginUrl())) {
                if (iter.children == null) {
                    iter.children = new ArrayList<>();
                }
                TreeNode child = null;
                for (TreeNode node : iter.children) {
                    if (node.name.equals(name)) {
                        child = node;
                        break;
                    }
                }
                if (child == null) {
                    child = new TreeNode();
                    child.name = name;
                    iter.children.add(child);
                }
                iter = child;
            }
            // Dropping the children discards any bundles added deeper under this path. A later,
            // longer addBundle recreates the list, and this node keeps its bundle.
            iter.children = null;
            iter.bundle = bundle;
        }
    }

    public OfflineBundleInfo lookupBundle(String url) {

        synchronized (LOCK) {
            Queue<String> paths = splitUrl(url);
            TreeNode iter = root;
            do {
                String next = paths.peek();
                int old = paths.size();
                for (TreeNode node : iter.children) {
                    if (node.name.equals(next)) {
                        paths.poll();
                        iter = node;
                        break;
                    }
                }

                // No child matched the next key, so no bundle covers this URL.
                if (old == paths.size()) {
                    return null;
                }

                if (iter.name.equalsIgnoreCase("root")) {
                    if (paths.size() > 0) {
                        continue;
                    } else {
                        return iter.bundle;
                    }
                } else {
                    if (iter.children == null)
                    {
                        return iter.bundle;
                    }
                }
            } while (paths.size() > 0);
            // The URL ended at an inner node; its bundle is returned, which is null unless one was
            // added at exactly this path.
            return iter.bundle;
        }
    }

}
