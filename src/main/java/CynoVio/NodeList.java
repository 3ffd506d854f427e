package CynoVio;

import java.util.ArrayList;

/**
 * An ordered list of query nodes.
 */
public class NodeList<T> extends ArrayList<T>
{
}
