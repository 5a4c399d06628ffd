import se.fennelia.flow.R;

/**
 * Prints the id of one resource of R in hex, or for {@code styleable NAME} the attr ids of that array,
 * one a line. Usage: {@code java -cp target/classes examples/ResourceId.java TYPE NAME}.
 */
public class ResourceId {
    public static void main(String[] args) throws IllegalAccessException {
        if (args.length != 2) {
            System.err.println("usage: ResourceId TYPE NAME");
            System.exit(2);
        }
        String typeName = args[0], name = args[1];
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (!type.getSimpleName().equals(typeName)) {
                continue;
            }
            Object value = valueOf(type, name);
            if (value instanceof int[] attrIds) {
                for (int attrId : attrIds) {
                    System.out.printf("0x%08x%n", attrId);
                }
            } else if (value instanceof Integer id && type != R.styleable.class) {
                System.out.printf("0x%08x%n", id);
            } else {
                fail("no " + typeName + " named " + name);
            }
            return;
        }
        fail("no resource type " + typeName);
    }

    private static Object valueOf(Class<?> type, String name) throws IllegalAccessException {
        try {
            return type.getField(name).get(null);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static void fail(String message) {
        System.out.println(message);
        System.exit(1);
    }
}
