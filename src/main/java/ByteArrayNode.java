/**
 * A LinkedNode that carries one byte array, so raw bytes can sit in the node lists and tables.
 */
public class ByteArrayNode extends LinkedNode
{
    public byte[] data;
    
    public ByteArrayNode(final byte[] data) {
        this.data = data;
    }
}
