package eventbus.converter;

/**
 * 继承了该类需要到ConverterRegistry里面注册
 */
public interface Converter<Input, Output> {
    <I extends Input> Output convert(I input);
}
